package lib.app.core.event

/**
 * Posted on EventBus by App when the app comes to the front ("front") or goes to the back ("back").
 */
data class BaseEventTag(val tag: String)
