package app.event

/**
 * Data class, so two instances with the same message compare equal.
 */
data class LoginEvent(val message: String)
