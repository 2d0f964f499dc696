/*
 * Opening suspends and is done on behalf of an owner; closing does not suspend.
 */
package app.store

interface Resource {
    suspend fun open(owner: Any?)

    fun close(owner: Any?)
}
