/*
 * Plays the dice, finger picker and coin games with native graphics, reading private state by
 * reflection where the screen offers no other handle. field reaches SoundPlayer's soundPool, the
 * rectangles DiceImageView keeps and the finger view's circles. soundsPlayed counts plays through
 * the Robolectric shadow of that pool, and tests compare counts before and after an action, so
 * earlier plays do not matter. touch builds multi-pointer MotionEvents, and time moves only
 * through the shared idle helper from BoardGamesTest.
 */
package com.ralrivik.zyzhuanpan.features.game

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.media.SoundPool
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.game.card.model.CircleTouchState
import app.wheel.main.utils.SoundPlayer
import androidx.core.graphics.ColorUtils
import coinflip.animation.CoinFlipAnimations
import coinflip.animation.FlipAnimation
import com.prinorio.lb_common.utils.AndroidUtils
import com.ralrivik.zyzhuanpan.BackendTest
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.features.game.utils.DiceImageView
import com.ralrivik.zyzhuanpan.features.game.utils.Permutation
import com.ralrivik.zyzhuanpan.features.game.utils.TouchCirclesView
import com.ralrivik.zyzhuanpan.features.game.view.GameCoinActivity
import com.ralrivik.zyzhuanpan.features.game.view.GameDiceActivity
import com.ralrivik.zyzhuanpan.features.game.view.GameFingerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kotlin.concurrent.thread

/**
 * getDeclaredField looks only in the runtime class itself, not its superclasses, and throws if the
 * field is absent. The cast is unchecked, so a wrong T fails only where the value is used.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Any.field(name: String): T =
    javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

/** How many sounds the app's one SoundPool has been asked to play. */
private fun soundsPlayed(): Int {
    // A null pool counts as 0 plays.
    val pool = SoundPlayer.field<SoundPool?>("soundPool") ?: return 0
    // playedSounds is also read from the shadow by reflection.
    return shadowOf(pool).field<List<*>>("playedSounds").size
}

/** Dice, finger picker and coin, played from the home screen's party tab. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TouchGamesTest : BackendTest() {

    /**
     * Draws onto a throwaway bitmap of the view's size before reading rects, so the rectangles
     * match what the screen last drew. A width or height of 0 would make createBitmap throw.
     */
    private fun DiceImageView.dice(): List<Rect> {
        // as the screen draws it
        draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)))
        return field("rects")
    }

    @Test
    fun diceCountStaysWithinOneToSixAndAShakeRollsThatManyApartWithTheSound() {
        val game = openFromGameList("摇骰子", GameDiceActivity::class.java)
        val dice = game.findViewById<DiceImageView>(R.id.diceImage)
        val count = game.findViewById<TextView>(R.id.tvTextNum)
        // six dice in the cup before the first shake
        assertEquals(6, dice.dice().count { !it.isEmpty })

        // The count starts at 6 and clamps to 1..6: two adds stay at 6, seven reductions stop at
        // 1, and three adds reach 4.
        repeat(2) { game.findViewById<View>(R.id.tvDiceAdd).performClick() }
        assertEquals("6", count.text.toString())
        repeat(7) { game.findViewById<View>(R.id.tvDiceReduce).performClick() }
        assertEquals("1", count.text.toString())
        repeat(3) { game.findViewById<View>(R.id.tvDiceAdd).performClick() }
        assertEquals("4", count.text.toString())

        val sounds = soundsPlayed()
        game.findViewById<View>(R.id.tvShake).performClick()
        // 1100 ms covers the shake, which plays exactly one sound.
        idle(1100)
        assertEquals(sounds + 1, soundsPlayed())
        val rolled = dice.dice()
        assertEquals(4, rolled.size)
        // Every die has area and overlaps no other; a !== b keeps a rect from being compared with
        // itself.
        assertTrue(rolled.all { a -> !a.isEmpty && rolled.none { b -> a !== b && Rect.intersects(a, b) } })
    }

    @Test
    @Config(qualifiers = "xxhdpi") // a phone's density, for which the dice's pixel offsets are set
    fun cupOpensOverEveryDieOfTheRollAndClosesOverThem() {
        val game = openFromGameList("摇骰子", GameDiceActivity::class.java)
        val lid = game.findViewById<View>(R.id.ivTop)
        val dice = game.findViewById<DiceImageView>(R.id.diceImage)
        // what the lid leaves of each die, in the cup's coordinates; every die lies inside the dice area
        fun dieSeen(): Set<String> {
            // The lid only moves by translationY, so its rect on screen is its layout box shifted
            // by that amount.
            val y = lid.translationY.toInt()
            val lidRect = Rect(lid.left, lid.top + y, lid.right, lid.bottom + y)
            return dice.dice().map { die ->
                assertTrue(Rect(0, 0, dice.width, dice.height).contains(die))
                // Die rects are in the dice view's coordinates; offsetting them by its left and
                // top puts them in the same frame as the lid.
                val placed = Rect(die).apply { offset(dice.left, dice.top) }
                // Each die is hidden when fully under the lid, part when overlapping it and shown
                // when clear; the set must reduce to a single value for all dice.
                if (lidRect.contains(placed)) "hidden" else if (Rect.intersects(lidRect, placed)) "part" else "shown"
            }.toSet()
        }
        assertEquals(setOf("hidden"), dieSeen())
        game.findViewById<View>(R.id.tvOpen).performClick()
        idle(700)
        // Opening slides the lid up 160 dp, which at xxhdpi (3x) is -480 px.
        assertEquals(-AndroidUtils.dp2px(game, 160f), lid.translationY, 0.5f)
        assertEquals(setOf("shown"), dieSeen())
        game.findViewById<View>(R.id.tvClose).performClick()
        idle(700)
        assertEquals(0f, lid.translationY, 0.5f)
        assertEquals(setOf("hidden"), dieSeen())
    }

    @Test
    fun aShakeLeavesTheLidShutAndItStillDragsOpen() {
        val game = openFromGameList("摇骰子", GameDiceActivity::class.java)
        val lid = game.findViewById<View>(R.id.ivTop)
        game.findViewById<View>(R.id.tvShake).performClick()
        idle(1100)
        // The shake leaves diceState at 0, and the drag below moves it to 1.
        assertEquals(0, game.diceState)
        // Down at y 300 and a move to y 250: the lid follows the finger by -50.
        touch(lid, MotionEvent.ACTION_DOWN, 50f to 300f)
        touch(lid, MotionEvent.ACTION_MOVE, 50f to 250f)
        assertEquals(-50f, lid.translationY, 0.5f)
        assertEquals(1, game.diceState)
    }

    @Test
    fun diceFitACupTooLowForThemWithoutACrashOrAHang() {
        val game = openFromGameList("摇骰子", GameDiceActivity::class.java)
        // A standalone view sized only by layout calls and never attached, so only its own
        // placement code runs.
        val dice = DiceImageView(game)
        // lower than a die
        dice.layout(0, 0, 400, 90)
        // 90 px tall, lower than a die, yet both dice are still placed.
        dice.loadRandomImages(2)
        assertEquals(2, dice.dice().size)
        // room for three dice side by side, not four
        dice.layout(0, 0, 400, 110)
        // A daemon thread with a 10 s join, so a placement loop that never ends fails the test
        // instead of hanging the run.
        val roll = thread(isDaemon = true) { dice.loadRandomImages(4) }
        roll.join(10_000)
        assertFalse(roll.isAlive)
        assertEquals(4, dice.dice().size)
    }

    private fun touch(view: View, action: Int, vararg points: Pair<Float, Float>, index: Int = 0) {
        val now = SystemClock.uptimeMillis()
        // Pointer ids equal their index, so each finger keeps the same id across events.
        val props = Array(points.size) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = Array(points.size) { MotionEvent.PointerCoords().apply { x = points[it].first; y = points[it].second } }
        // The changed pointer's index goes into the action's upper bits, which POINTER_DOWN and
        // POINTER_UP read to tell which finger changed; for example, index 1 with
        // ACTION_POINTER_DOWN.
        val event = MotionEvent.obtain(
            now, now, action or (index shl MotionEvent.ACTION_POINTER_INDEX_SHIFT),
            points.size, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0
        )
        view.dispatchTouchEvent(event)
    }

    @Test
    fun fingerPickerChoosesExactlyOneOfTwoFingersAfterItsDelay() {
        val game = openFromGameList("指间轮盘", GameFingerActivity::class.java)
        val view = game.findViewById<TouchCirclesView>(R.id.touchCircle)
        val tip = game.findViewById<View>(R.id.llTip)
        val circles = view.field<Map<Int, CircleTouchState>>("circles")
        val a = 60f to 80f
        val b = 200f to 300f

        // the countdown (drawn in the view's text paint) and the tip read on the screen's background
        val background = ((view.parent as View).background as ColorDrawable).color
        for (text in listOf(view.field<Paint>("textPaint").color, ((tip as ViewGroup).getChildAt(0) as TextView).currentTextColor)) {
            assertTrue(ColorUtils.calculateContrast(text, background) >= 4.5)
        }
        touch(view, MotionEvent.ACTION_DOWN, a)
        assertEquals(View.GONE, tip.visibility)
        // One finger alone is never chosen, even after 5 s.
        idle(5000)
        assertTrue(circles.values.none { it.isSelect })

        // After the second finger, nothing is chosen at 3.9 s, and by 7.2 s exactly one of the two
        // is.
        touch(view, MotionEvent.ACTION_POINTER_DOWN, a, b, index = 1)
        idle(3900)
        assertTrue(circles.values.none { it.isSelect })
        idle(3300)
        assertEquals(2, circles.size)
        assertEquals(1, circles.values.count { it.isSelect })

        touch(view, MotionEvent.ACTION_POINTER_UP, a, b, index = 1)
        // Lifting both fingers empties the circles map and brings the tip back.
        touch(view, MotionEvent.ACTION_UP, a)
        assertEquals(View.VISIBLE, tip.visibility)
        assertTrue(circles.isEmpty())
    }

    @Test
    fun aFingerAddedDuringTheBlinkStartsTheRoundOver() {
        val game = openFromGameList("指间轮盘", GameFingerActivity::class.java)
        val view = game.findViewById<TouchCirclesView>(R.id.touchCircle)
        val circles = view.field<Map<Int, CircleTouchState>>("circles")
        val a = 60f to 80f
        val b = 200f to 300f
        touch(view, MotionEvent.ACTION_DOWN, a)
        touch(view, MotionEvent.ACTION_POINTER_DOWN, a, b, index = 1)
        idle(5000)
        // A third finger 5 s after the second restarts the round: nothing is chosen 3.5 s later,
        // and one is by 7.5 s.
        touch(view, MotionEvent.ACTION_POINTER_DOWN, a, b, 300f to 500f, index = 2)
        idle(3500)
        assertTrue(circles.values.none { it.isSelect })
        idle(4000)
        assertEquals(1, circles.values.count { it.isSelect })
    }

    @Test
    fun coinLandsOnHeadsOrTailsThroughDrawnFramesWithTheSound() {
        val game = openFromGameList("抛硬币", GameCoinActivity::class.java)
        val coin = game.findViewById<ImageView>(R.id.ivCoin)
        val heads = CoinFlipAnimations.animations.getValue(Permutation.HEADS_TAILS)
        val tails = CoinFlipAnimations.animations.getValue(Permutation.HEADS_HEADS)
        val sounds = soundsPlayed()
        val seen = mutableSetOf<FlipAnimation>()
        // If both outcomes are equally likely, 30 flips miss one of them only with chance 2 ×
        // 0.5^30.
        repeat(30) {
            game.findViewById<View>(R.id.tvCreat).performClick()
            // The coin's background must be one of the two shared animation objects, compared by
            // identity.
            val flip = coin.background as FlipAnimation
            assertTrue(flip === heads || flip === tails)
            seen.add(flip)
            idle(1000)
            assertEquals(0f, coin.translationY, 0.5f)
            // After 1 s the coin is back at rest and the animation sits on its last frame.
            assertTrue(flip.current === flip.lastFrame)
        }
        assertEquals(setOf(heads, tails), seen)
        assertEquals(sounds + 30, soundsPlayed())

        // the last frames are the two faces; the squeezed frames in between show the coin
        fun centre(frame: android.graphics.drawable.Drawable) =
            (frame as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) }
        // Frames 2 and 6 must have a non-transparent centre.
        assertNotEquals(centre(heads.lastFrame), centre(tails.lastFrame))
        assertFalse(centre(heads.getFrame(2)) == 0)
        assertFalse(centre(tails.getFrame(6)) == 0)
    }
}
