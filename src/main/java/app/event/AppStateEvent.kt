/*
 * Event holding one read-only message string, compared by value.
 */
package app.event

data class AppStateEvent(val msg: String)
