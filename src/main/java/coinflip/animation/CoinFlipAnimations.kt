/*
 * Builds frame-by-frame coin-flip animations, one for each Permutation value, and keeps them in a
 * shared map. loadAnimations reads the coin faces, the edge and the background from resources. It
 * makes copies of each face squeezed to 75, 50 and 25 percent height through
 * createOverlayDrawable, then hands all nine frames to buildAnimation once per permutation.
 * buildAnimation strings those frames into a one-shot FlipAnimation in an order set by the
 * permutation. The map stays empty until loadAnimations has run, so that call must come before
 * anything reads animations.
 */
package coinflip.animation

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.features.game.utils.Permutation

/**
 * As a singleton object, its state lasts for the life of the process, so every caller sees the
 * same animations once they are loaded.
 */
object CoinFlipAnimations {
    /**
     * LinkedHashMap keeps the order in which keys were first inserted, which is the enum's
     * declaration order from the loop in loadAnimations. A later load replaces the values without
     * changing that order.
     */
    private val animationsByPermutation: MutableMap<Permutation, FlipAnimation> = LinkedHashMap()
    /**
     * Returns the same map object behind a read-only type rather than a copy, so entries written
     * by a later loadAnimations show up through it.
     */
    val animations: Map<Permutation, FlipAnimation>
        get() = animationsByPermutation

    /**
     * Returns a new FlipAnimation on every call, with each frame shown for 20 ms. A half turn runs
     * full face, 75, 50, 25, edge, then the other face at 25, 50, 75 and full, so each extra half
     * turn adds 8 frames.
     */
    fun buildAnimation(
        tails: BitmapDrawable, tails75: BitmapDrawable,
        tails50: BitmapDrawable, tails25: BitmapDrawable,
        heads: BitmapDrawable, heads75: BitmapDrawable,
        heads50: BitmapDrawable, heads25: BitmapDrawable,
        edge: BitmapDrawable, permutation: Permutation
    ): FlipAnimation {
        val coinFlipAnimationDrawable = FlipAnimation()
        // One-shot playback runs through the frames once and stops on the last one instead of
        // looping, so the last frame added is the face the flip lands on.
        coinFlipAnimationDrawable.isOneShot = true
        when (permutation) {
            // Has 49 frames, 1 + 6 × 8, which makes six half turns. An even count starts and ends
            // on tails, and totalDuration comes to 49 × 20 = 980 ms.
            Permutation.HEADS_HEADS -> {
                coinFlipAnimationDrawable.addFrame(tails, 20)
                coinFlipAnimationDrawable.addFrame(tails75, 20)
                coinFlipAnimationDrawable.addFrame(tails50, 20)
                coinFlipAnimationDrawable.addFrame(tails25, 20)
                coinFlipAnimationDrawable.addFrame(edge, 20)
                coinFlipAnimationDrawable.addFrame(heads25, 20)
                coinFlipAnimationDrawable.addFrame(heads50, 20)
                coinFlipAnimationDrawable.addFrame(heads75, 20)
                coinFlipAnimationDrawable.addFrame(heads, 20)
                coinFlipAnimationDrawable.addFrame(heads75, 20)
                coinFlipAnimationDrawable.addFrame(heads50, 20)
                coinFlipAnimationDrawable.addFrame(heads25, 20)
                coinFlipAnimationDrawable.addFrame(edge, 20)
                coinFlipAnimationDrawable.addFrame(tails25, 20)
                coinFlipAnimationDrawable.addFrame(tails50, 20)
                coinFlipAnimationDrawable.addFrame(tails75, 20)
                coinFlipAnimationDrawable.addFrame(tails, 20)
                coinFlipAnimationDrawable.addFrame(tails75, 20)
                coinFlipAnimationDrawable.addFrame(tails50, 20)
                coinFlipAnimationDrawable.addFrame(tails25, 20)
                coinFlipAnimationDrawable.addFrame(edge, 20)
                coinFlipAnimationDrawable.addFrame(heads25, 20)
                coinFlipAnimationDrawable.addFrame(heads50, 20)
                coinFlipAnimationDrawable.addFrame(heads75, 20)
                coinFlipAnimationDrawable.addFrame(heads, 20)
                coinFlipAnimationDrawable.addFrame(heads75, 20)
                coinFlipAnimationDrawable.addFrame(heads50, 20)
                coinFlipAnimationDrawable.addFrame(heads25, 20)
                coinFlipAnimationDrawable.addFrame(edge, 20)
                coinFlipAnimationDrawable.addFrame(tails25, 20)
                coinFlipAnimationDrawable.addFrame(tails50, 20)
                coinFlipAnimationDrawable.addFrame(tails75, 20)
                coinFlipAnimationDrawable.addFrame(tails, 20)
                coinFlipAnimationDrawable.addFrame(tails75, 20)
                coinFlipAnimationDrawable.addFrame(tails50, 20)
                coinFlipAnimationDrawable.addFrame(tails25, 20)
                coinFlipAnimationDrawable.addFrame(edge, 20)
                coinFlipAnimationDrawable.addFrame(heads25, 20)
                coinFlipAnimationDrawable.addFrame(heads50, 20)
                coinFlipAnimationDrawable.addFrame(heads75, 20)
                coinFlipAnimationDrawable.addFrame(heads, 20)
                coinFlipAnimationDrawable.addFrame(heads75, 20)
                coinFlipAnimationDrawable.addFrame(heads50, 20)
                coinFlipAnimationDrawable.addFrame(heads25, 20)
                coinFlipAnimationDrawable.addFrame(edge, 20)
                coinFlipAnimationDrawable.addFrame(tails25, 20)
                coinFlipAnimationDrawable.addFrame(tails50, 20)
                coinFlipAnimationDrawable.addFrame(tails75, 20)
                coinFlipAnimationDrawable.addFrame(tails, 20)
            }
            // Has the same 49-frame, six-half-turn shape as the branch above with the faces
            // swapped, so it starts and ends on heads and also lasts 980 ms.
            Permutation.TAILS_TAILS -> {
                coinFlipAnimationDrawable.addFrame(heads, 20)
                coinFlipAnimationDrawable.addFrame(heads75, 20)
                coinFlipAnimationDrawable.addFrame(heads50, 20)
                coinFlipAnimationDrawable.addFrame(heads25, 20)
                coinFlipAnimationDrawable.addFrame(edge, 20)
                coinFlipAnimationDrawable.addFrame(tails25, 20)
                coinFlipAnimationDrawable.addFrame(tails50, 20)
                coinFlipAnimationDrawable.addFrame(tails75, 20)
                coinFlipAnimationDrawable.addFrame(tails, 20)
                coinFlipAnimationDrawable.addFrame(tails75, 20)
                coinFlipAnimationDrawable.addFrame(tails50, 20)
                coinFlipAnimationDrawable.addFrame(tails25, 20)
                coinFlipAnimationDrawable.addFrame(edge, 20)
                coinFlipAnimationDrawable.addFrame(heads25, 20)
                coinFlipAnimationDrawable.addFrame(heads50, 20)
                coinFlipAnimationDrawable.addFrame(heads75, 20)
                coinFlipAnimationDrawable.addFrame(heads, 20)
                coinFlipAnimationDrawable.addFrame(heads75, 20)
                coinFlipAnimationDrawable.addFrame(heads50, 20)
                coinFlipAnimationDrawable.addFrame(heads25, 20)
                coinFlipAnimationDrawable.addFrame(edge, 20)
                coinFlipAnimationDrawable.addFrame(tails25, 20)
                coinFlipAnimationDrawable.addFrame(tails50, 20)
                coinFlipAnimationDrawable.addFrame(tails75, 20)
                coinFlipAnimationDrawable.addFrame(tails, 20)
                coinFlipAnimationDrawable.addFrame(tails75, 20)
                coinFlipAnimationDrawable.addFrame(tails50, 20)
                coinFlipAnimationDrawable.addFrame(tails25, 20)
                coinFlipAnimationDrawable.addFrame(edge, 20)
                coinFlipAnimationDrawable.addFrame(heads25, 20)
                coinFlipAnimationDrawable.addFrame(heads50, 20)
                coinFlipAnimationDrawable.addFrame(heads75, 20)
                coinFlipAnimationDrawable.addFrame(heads, 20)
                coinFlipAnimationDrawable.addFrame(heads75, 20)
                coinFlipAnimationDrawable.addFrame(heads50, 20)
                coinFlipAnimationDrawable.addFrame(heads25, 20)
                coinFlipAnimationDrawable.addFrame(edge, 20)
                coinFlipAnimationDrawable.addFrame(tails25, 20)
                coinFlipAnimationDrawable.addFrame(tails50, 20)
                coinFlipAnimationDrawable.addFrame(tails75, 20)
                coinFlipAnimationDrawable.addFrame(tails, 20)
                coinFlipAnimationDrawable.addFrame(tails75, 20)
                coinFlipAnimationDrawable.addFrame(tails50, 20)
                coinFlipAnimationDrawable.addFrame(tails25, 20)
                coinFlipAnimationDrawable.addFrame(edge, 20)
                coinFlipAnimationDrawable.addFrame(heads25, 20)
                coinFlipAnimationDrawable.addFrame(heads50, 20)
                coinFlipAnimationDrawable.addFrame(heads75, 20)
                coinFlipAnimationDrawable.addFrame(heads, 20)
            }
            // Has 41 frames, 1 + 5 × 8, which makes five half turns. The odd count starts on heads
            // and ends on tails, for 41 × 20 = 820 ms.
            Permutation.TAILS_HEADS -> {
                coinFlipAnimationDrawable.addFrame(heads, 20)
                coinFlipAnimationDrawable.addFrame(heads75, 20)
                coinFlipAnimationDrawable.addFrame(heads50, 20)
                coinFlipAnimationDrawable.addFrame(heads25, 20)
                coinFlipAnimationDrawable.addFrame(edge, 20)
                coinFlipAnimationDrawable.addFrame(tails25, 20)
                coinFlipAnimationDrawable.addFrame(tails50, 20)
                coinFlipAnimationDrawable.addFrame(tails75, 20)
                coinFlipAnimationDrawable.addFrame(tails, 20)
                coinFlipAnimationDrawable.addFrame(tails75, 20)
                coinFlipAnimationDrawable.addFrame(tails50, 20)
                coinFlipAnimationDrawable.addFrame(tails25, 20)
                coinFlipAnimationDrawable.addFrame(edge, 20)
                coinFlipAnimationDrawable.addFrame(heads25, 20)
                coinFlipAnimationDrawable.addFrame(heads50, 20)
                coinFlipAnimationDrawable.addFrame(heads75, 20)
                coinFlipAnimationDrawable.addFrame(heads, 20)
                coinFlipAnimationDrawable.addFrame(heads75, 20)
                coinFlipAnimationDrawable.addFrame(heads50, 20)
                coinFlipAnimationDrawable.addFrame(heads25, 20)
                coinFlipAnimationDrawable.addFrame(edge, 20)
                coinFlipAnimationDrawable.addFrame(tails25, 20)
                coinFlipAnimationDrawable.addFrame(tails50, 20)
                coinFlipAnimationDrawable.addFrame(tails75, 20)
                coinFlipAnimationDrawable.addFrame(tails, 20)
                coinFlipAnimationDrawable.addFrame(tails75, 20)
                coinFlipAnimationDrawable.addFrame(tails50, 20)
                coinFlipAnimationDrawable.addFrame(tails25, 20)
                coinFlipAnimationDrawable.addFrame(edge, 20)
                coinFlipAnimationDrawable.addFrame(heads25, 20)
                coinFlipAnimationDrawable.addFrame(heads50, 20)
                coinFlipAnimationDrawable.addFrame(heads75, 20)
                coinFlipAnimationDrawable.addFrame(heads, 20)
                coinFlipAnimationDrawable.addFrame(heads75, 20)
                coinFlipAnimationDrawable.addFrame(heads50, 20)
                coinFlipAnimationDrawable.addFrame(heads25, 20)
                coinFlipAnimationDrawable.addFrame(edge, 20)
                coinFlipAnimationDrawable.addFrame(tails25, 20)
                coinFlipAnimationDrawable.addFrame(tails50, 20)
                coinFlipAnimationDrawable.addFrame(tails75, 20)
                coinFlipAnimationDrawable.addFrame(tails, 20)
            }
            // Mirrors the branch above: 41 frames that start on tails and end on heads, lasting
            // 820 ms.
            Permutation.HEADS_TAILS -> {
                coinFlipAnimationDrawable.addFrame(tails, 20)
                coinFlipAnimationDrawable.addFrame(tails75, 20)
                coinFlipAnimationDrawable.addFrame(tails50, 20)
                coinFlipAnimationDrawable.addFrame(tails25, 20)
                coinFlipAnimationDrawable.addFrame(edge, 20)
                coinFlipAnimationDrawable.addFrame(heads25, 20)
                coinFlipAnimationDrawable.addFrame(heads50, 20)
                coinFlipAnimationDrawable.addFrame(heads75, 20)
                coinFlipAnimationDrawable.addFrame(heads, 20)
                coinFlipAnimationDrawable.addFrame(heads75, 20)
                coinFlipAnimationDrawable.addFrame(heads50, 20)
                coinFlipAnimationDrawable.addFrame(heads25, 20)
                coinFlipAnimationDrawable.addFrame(edge, 20)
                coinFlipAnimationDrawable.addFrame(tails25, 20)
                coinFlipAnimationDrawable.addFrame(tails50, 20)
                coinFlipAnimationDrawable.addFrame(tails75, 20)
                coinFlipAnimationDrawable.addFrame(tails, 20)
                coinFlipAnimationDrawable.addFrame(tails75, 20)
                coinFlipAnimationDrawable.addFrame(tails50, 20)
                coinFlipAnimationDrawable.addFrame(tails25, 20)
                coinFlipAnimationDrawable.addFrame(edge, 20)
                coinFlipAnimationDrawable.addFrame(heads25, 20)
                coinFlipAnimationDrawable.addFrame(heads50, 20)
                coinFlipAnimationDrawable.addFrame(heads75, 20)
                coinFlipAnimationDrawable.addFrame(heads, 20)
                coinFlipAnimationDrawable.addFrame(heads75, 20)
                coinFlipAnimationDrawable.addFrame(heads50, 20)
                coinFlipAnimationDrawable.addFrame(heads25, 20)
                coinFlipAnimationDrawable.addFrame(edge, 20)
                coinFlipAnimationDrawable.addFrame(tails25, 20)
                coinFlipAnimationDrawable.addFrame(tails50, 20)
                coinFlipAnimationDrawable.addFrame(tails75, 20)
                coinFlipAnimationDrawable.addFrame(tails, 20)
                coinFlipAnimationDrawable.addFrame(tails75, 20)
                coinFlipAnimationDrawable.addFrame(tails50, 20)
                coinFlipAnimationDrawable.addFrame(tails25, 20)
                coinFlipAnimationDrawable.addFrame(edge, 20)
                coinFlipAnimationDrawable.addFrame(heads25, 20)
                coinFlipAnimationDrawable.addFrame(heads50, 20)
                coinFlipAnimationDrawable.addFrame(heads75, 20)
                coinFlipAnimationDrawable.addFrame(heads, 20)
            }
            // Adds no frames, so this animation has numberOfFrames 0 and totalDuration 0.
            Permutation.UNKNOWN -> {}
        }
        return coinFlipAnimationDrawable
    }

    /**
     * Each call reloads every resource, rebuilds all six squeezed frames and replaces every map
     * entry with a new FlipAnimation.
     */
    fun loadAnimations(resources: Resources) {
        // The result of ResourcesCompat.getDrawable is nullable, and !! turns a null into a
        // NullPointerException at load time. With a null theme, no theme attributes are resolved.
        val tailsDrawable =
            ResourcesCompat.getDrawable(resources, R.drawable.coin_tails, null)!!
        val headsDrawable =
            ResourcesCompat.getDrawable(resources, R.drawable.coin_heads, null)!!
        val edgeDrawable =
            ResourcesCompat.getDrawable(resources, R.drawable.edge, null)!!
        val backgroundDrawable =
            ResourcesCompat.getDrawable(resources, R.drawable.background, null)!!
        // These casts throw ClassCastException unless each resource inflates to a BitmapDrawable,
        // so a vector or shape drawable would fail here. Bitmaps are required because
        // createOverlayDrawable reads .bitmap.
        val edge = edgeDrawable as BitmapDrawable
        // The background is only used for its pixel size, which sets the canvas size of every
        // squeezed frame. It is never added as a frame itself.
        val background = backgroundDrawable as BitmapDrawable
        val tails = tailsDrawable as BitmapDrawable
        // These three levels are the steps between the full face, at scale 1.0, and the edge
        // frame. A lower scale gives a flatter coin, closer to edge-on.
        val tails75 = createOverlayDrawable(resources, tails, background, 0.75f)
        val tails50 = createOverlayDrawable(resources, tails, background, 0.5f)
        val tails25 = createOverlayDrawable(resources, tails, background, 0.25f)
        val heads = headsDrawable as BitmapDrawable
        val heads75 = createOverlayDrawable(resources, heads, background, 0.75f)
        val heads50 = createOverlayDrawable(resources, heads, background, 0.5f)
        val heads25 = createOverlayDrawable(resources, heads, background, 0.25f)
        // Builds one animation for every enum value, including UNKNOWN, which gets an empty one.
        for (permutation in Permutation.values()) {
            animationsByPermutation[permutation] = buildAnimation(
                tails, tails75, tails50, tails25,
                heads, heads75, heads50, heads25, edge,
                permutation
            )
        }
    }

    // The coin squeezed to `scale` of its height, centred on a transparent bitmap of the background's size.
    fun createOverlayDrawable(
        resources: Resources, coin: BitmapDrawable,
        background: BitmapDrawable, scale: Float
    ): BitmapDrawable {
        val backgroundBitmap = background.bitmap
        val coinBitmap = coin.bitmap

        // Only the height changes, and toInt() truncates: a 400-px-tall coin becomes 300 px at
        // 0.75 and 100 px at 0.25. createScaledBitmap rejects a height of 0, so height × scale
        // must be at least 1. DENSITY_NONE stops both the canvas draw below and the returned
        // drawable from rescaling the bitmap for screen density.
        val scaledCoinBitmap = Bitmap.createScaledBitmap(
            coinBitmap, coinBitmap.width, (coinBitmap.height * scale).toInt(), true
        ).apply { setDensity(Bitmap.DENSITY_NONE) }

        // A newly created ARGB_8888 bitmap starts fully transparent, so the area around the coin
        // shows whatever lies behind the view. Giving every frame the background's size keeps
        // frames of different scales lined up within one animation.
        val overlayBitmap = Bitmap.createBitmap(
            backgroundBitmap.width, backgroundBitmap.height, Bitmap.Config.ARGB_8888
        ).apply { setDensity(Bitmap.DENSITY_NONE) }

        val canvas = Canvas(overlayBitmap)
        // Centres the coin by offsets. For a 500×600 background and a 400-wide coin squeezed to
        // 300 tall, left is (500−400)/2 = 50 and top is (600−300)/2 = 150. Dividing by 2f allows
        // half-pixel offsets, and the null paint draws without any filter or blending options.
        canvas.drawBitmap(
            scaledCoinBitmap,
            (backgroundBitmap.width - scaledCoinBitmap.width) / 2f,
            (backgroundBitmap.height - scaledCoinBitmap.height) / 2f,
            null
        )

        // Passing resources sets the drawable's target density, but because the bitmap's density
        // is DENSITY_NONE, its intrinsic size stays equal to its pixel size.
        return BitmapDrawable(resources, overlayBitmap)
    }
}
