/*
 * Abstract base for the main drawer screen binding. Its constructor takes every view of the layout
 * plus a local-field count, but keeps only the drawer layout as a field. Subclasses build it from
 * a bindings array and must supply setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fensalia.corners.RoundRelativeLayout;
import com.ralrivik.zyzhuanpan.features.home.viewmode.MainViewModel;
import com.ralrivik.zyzhuanpan.widgets.ViewPagerSlide;

public abstract class MainBinding extends ViewDataBinding {

    public final DrawerLayout drawerLayout;

    public MainBinding(Object bindingComponent, View root, int localFieldCount, TextView cancelAccount, ConstraintLayout clBindInfo, ConstraintLayout clCooperative, ConstraintLayout clCustom, ConstraintLayout clFeedback, ConstraintLayout clUser, DrawerLayout drawerLayout, ImageView ivBindInfo, ImageView ivCalendar, ImageView ivCooperate, ImageView ivCustom, ImageView ivHead, ImageView ivMail, ImageView ivPeople, ImageView ivRecord, ImageView ivSet, LinearLayout llCalendar, LinearLayout llPeople, LinearLayout llRecord, RoundRelativeLayout rlLogout, TextView tvCalendar, TextView tvName, TextView tvPeople, TextView tvRecord, View viewCheckLogin, ViewPagerSlide viewPager) {
        super(bindingComponent, root, localFieldCount);
        // Every other view parameter is accepted and then dropped, so drawerLayout is the only
        // view a caller can reach through this type.
        this.drawerLayout = drawerLayout;
    }

    /**
     * Implementations choose what setting the view model does; DrawerMainBinding ignores it.
     */
    public abstract void setViewModel(MainViewModel viewModel);
}
