/*
 * Top-level helpers that apply a value to a view: request or clear focus, set a background
 * resource, or set an image resource.
 */
package app.ui.utils

import android.view.View
import android.widget.Button
import android.widget.ImageView

fun setFocus(view: View, focus: Boolean) {
    if (focus) {
        view.requestFocus()
    } else {
        view.clearFocus()
    }
}

fun setButtonBackground(button: Button, resId: Int) {
    button.setBackgroundResource(resId)
}

fun setImageRes(imageView: ImageView, resId: Int) {
    imageView.setImageResource(resId)
}
