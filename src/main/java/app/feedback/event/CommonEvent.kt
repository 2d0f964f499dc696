/*
 * Generic event holding a type, a message and an untyped payload.
 */
package app.feedback.event

data class CommonEvent(
    var type: String? = "",
    var msg: String? = "",
    var data: Any? = ""
)
