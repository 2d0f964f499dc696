/*
 * Base activity for screens that use data binding. onCreate sets mContext, registers with EventBus
 * through BaseActivity's helper, binds getLayoutId and then runs the subclass hooks in order.
 * initViewModeData connects a BaseViewMode's tip, progress and finish LiveData to a toast, the
 * shared loading dialog and finish. onDestroy unregisters the activity and dismisses the dialog.
 */
package com.prinorio.lb_common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinorio.lb_common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/** Base of the data-bound screens: binds getLayoutId(), then setupViewModel, initData, listener. */
public abstract class BaseVActivity<B extends ViewDataBinding> extends AppCompatActivity {
    protected B vdBinding;
    protected Context mContext;
    protected View mView;
    private ProgressDialog netDialog;

    protected abstract int getLayoutId();

    protected abstract void setupViewModel();

    protected abstract void initData();

    protected abstract void listener();

    public B getVdBinding() {
        return vdBinding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        BaseActivity.register(this);
        // The result is non-null only when getLayoutId names a data-binding layout; the else
        // branch below covers the other case.
        vdBinding = DataBindingUtil.setContentView(this, getLayoutId());
        if (vdBinding != null) {
            // Lets LiveData used in the layout expressions follow this activity's lifecycle.
            vdBinding.setLifecycleOwner(this);
            mView = vdBinding.getRoot();
        } else {
            // Without a binding, mView is the content frame rather than the inflated root, and
            // vdBinding stays null for subclasses.
            mView = findViewById(android.R.id.content);
        }
        setupViewModel();
        initData();
        listener();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        dismissNetDialog();
        super.onDestroy();
    }

    /** A view model's tip is toasted; its progress message shows ("show") or hides the loading dialog. */
    protected void initViewModeData(BaseViewMode vm) {
        // Each observer is tied to this activity, so it stops when the activity is destroyed.
        // Empty and null tips are dropped.
        vm.getMTipMessage().observe(this, s -> {
            if (!TextUtils.isEmpty(s)) ToastUtils.showToast(s);
        });
        vm.getMProgressMessage().observe(this, s -> {
            // Any value other than "show", null included, dismisses the dialog.
            if ("show".equals(s)) showNetDialog();
            else dismissNetDialog();
        });
        vm.getMActivityFinish().observe(this, finish -> {
            // A null or false value leaves the screen open.
            if (Boolean.TRUE.equals(finish)) finish();
        });
    }

    public void showNetDialog() {
        // Uses the shared helper, so the dialog is created once and then reused.
        netDialog = BaseActivity.showNetDialog(this, netDialog);
    }

    public void dismissNetDialog() {
        if (netDialog != null) netDialog.dismiss();
    }

    public void showTips(String msg) {
        ToastUtils.showToast(msg);
    }
}
