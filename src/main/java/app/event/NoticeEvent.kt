package app.event

/**
 * message is var, so equals and hashCode follow its current value.
 */
data class NoticeEvent(var message: String)
