package app.event

/**
 * msg is var, so equals and hashCode follow its current value.
 */
data class NoticeEvent(var msg: String)
