package app.event

/**
 * Data class, so two instances with the same msg compare equal.
 */
data class LoginEvent(val msg: String)
