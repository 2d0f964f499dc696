/*
 * A callback that takes no arguments; because it is a fun interface, a lambda can supply it.
 */
package app.ui.callback

fun interface ClickListener {
    fun onClick()
}
