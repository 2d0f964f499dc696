/*
 * Abstract data-binding base for the cancel-account layout; its constructor takes the layout's
 * seven child views alongside the binding component, root view and local field count, which it
 * passes to ViewDataBinding.
 */
package app.cancelaccount.ui;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalia.corners.RoundButton;

public abstract class BaseCancelAccountBinding extends ViewDataBinding {

    public BaseCancelAccountBinding(Object _bindingComponent, View _root, int _localFieldCount
            , View includeTitleLayout
            , TextView ivContent
            , TextView ivTitle
            , RoundButton mBtnLogOff
            , RecyclerView mList
            , TextView mTip2
            , TextView tvTip1) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
