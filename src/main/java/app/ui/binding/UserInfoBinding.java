package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.fensalia.corners.RoundTextView;

public abstract class UserInfoBinding extends ViewDataBinding {

    public final ConstraintLayout rootLayout;

    /**
     * Of the seventeen views passed in, only rootLayout is kept. It is the second view argument,
     * right after roundTextView1.
     */
    public UserInfoBinding(Object bindingComponent, View root, int localFieldCount, RoundTextView roundTextView1, ConstraintLayout rootLayout, View view1, ImageView iconApp, ImageView iconGameApp, ImageView iconIp, LinearLayout navApp, LinearLayout navCloud, LinearLayout navIp, LinearLayout navPhone, LinearLayout navUser, LinearLayout linearLayout1, TextView textApp, TextView textCloud, TextView textGameApp, TextView textHome, TextView textUser) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
    }
}
