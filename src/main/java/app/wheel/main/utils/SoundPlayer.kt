/*
 * Keeps process-wide sound state in one object: a SoundPool made on first use, a map from file
 * name to sound id, and the one current MediaPlayer. A name must go through load before play(name)
 * can find it. play(context, name) stops and replaces whatever background sound is playing.
 */
package app.wheel.main.utils

import android.content.Context
import android.media.MediaPlayer
import android.media.SoundPool
import android.util.Log

/**
 * Plays sounds from assets/ by file name: short effects through a SoundPool (load once, then
 * play), the wheel's background sound through one MediaPlayer. A sound that can't be opened is
 * skipped, since the screens work without it.
 */
object SoundPlayer {
    private const val TAG = "SoundPlayer"
    private var soundPool: SoundPool? = null
    private val soundIds = HashMap<String, Int>()
    private var player: MediaPlayer? = null

    fun load(context: Context, name: String) {
        // A name already in the map is not loaded again.
        if (soundIds.containsKey(name)) return
        // The pool is created on the first load and shared by all effects, with at most four
        // streams playing at once.
        val pool = soundPool ?: SoundPool.Builder().setMaxStreams(4).build().also { soundPool = it }
        try {
            // The id is recorded only when openFd succeeds, so a name that failed stays out of the
            // map and a later load tries it again.
            context.assets.openFd(name).use { soundIds[name] = pool.load(it, 1) }
        } catch (e: Exception) {
            Log.w(TAG, "load $name: $e")
        }
    }

    fun play(name: String) {
        val id = soundIds[name] ?: return
        // Priority 1, no loop (0), normal rate and full volume on both channels.
        soundPool?.play(id, 1f, 1f, 1, 0, 1f)
    }

    fun play(context: Context, name: String) {
        // Releasing first keeps at most one background player alive; if the new one fails, no
        // background sound plays.
        player?.release()
        player = null
        try {
            context.assets.openFd(name).use {
                player = MediaPlayer().apply {
                    setDataSource(it.fileDescriptor, it.startOffset, it.length)
                    // prepare is synchronous, so this call blocks until the asset is ready to
                    // start.
                    prepare()
                    start()
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "play $name: $e")
        }
    }
}
