/*
 * Acquiring may suspend, while releasing is a plain call that returns at once.
 */
package app.store

interface Store {
    suspend fun acquire()

    fun release()
}
