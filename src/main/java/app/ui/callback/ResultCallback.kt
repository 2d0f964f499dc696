/*
 * A single-result callback that a lambda can supply; the result may be null.
 */
package app.ui.callback

// Not generic: callers pass a String (InputDialog), an Int (DraggableVerticalView) or a Boolean.
fun interface ResultCallback {
    fun onResult(result: Any?)
}
