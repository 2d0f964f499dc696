/*
 * Declares the binding for the user-info layout that UserInfoBindingImpl extends. The constructor
 * takes every mapped view in a fixed parameter order and passes only the binding component, root
 * and observed-field count to ViewDataBinding. It keeps the root ConstraintLayout as the one
 * public view field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.fensalia.corners.RoundTextView;

public abstract class UserInfoBinding extends ViewDataBinding {

    /**
     * Final and assigned once in the constructor; UserInfoBindingImpl clears this view's tag right
     * after super returns.
     */
    public final ConstraintLayout rootLayout;

    /**
     * Of the seventeen views passed in, only rootLayout is kept. It is the second view argument,
     * right after btLoginOut.
     */
    public UserInfoBinding(Object bindingComponent, View root, int localFieldCount, RoundTextView btLoginOut, ConstraintLayout rootLayout, View includeTitleLayout, ImageView ivAvatar, ImageView ivPhoneArrow, ImageView ivWxArrow, LinearLayout llAvatar, LinearLayout llBirthday, LinearLayout llGender, LinearLayout llName, LinearLayout llPhone, LinearLayout llWx, TextView tvBirthday, TextView tvGender, TextView tvName, TextView tvPhone, TextView tvWx) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
    }
}
