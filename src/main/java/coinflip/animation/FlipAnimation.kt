package coinflip.animation

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable

class FlipAnimation : AnimationDrawable() {
    // The host's AnimationDrawable has a getTotalDuration() of its own, so the getter goes by another JVM name.
    @get:JvmName("getFlipTotalDuration")
    var totalDuration: Long = 0
        private set
    val lastFrame: Drawable
        get() {
            val frameCount = numberOfFrames
            return getFrame(frameCount - 1)
        }

    override fun addFrame(frame: Drawable, duration: Int) {
        super.addFrame(frame, duration)
        // Sums the durations of frames added here, so 49 frames of 20 ms total 980.
        totalDuration += duration.toLong()
    }
}
