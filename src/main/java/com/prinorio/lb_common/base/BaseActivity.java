/*
 * Runs the subclass hooks in a fixed order after setting mContext and registering with the default
 * EventBus. onDestroy unregisters and dismisses the loading dialog. The static register and
 * showNetDialog helpers are shared with BaseVActivity, so both bases handle registration and the
 * loading dialog the same way.
 */
package com.prinorio.lb_common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.prinorio.lb_common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/** Base of the screens without data binding: setLayoutView, then initData, then listener. */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    private ProgressDialog netDialog;

    protected abstract void setLayoutView();

    protected abstract void initData();

    protected abstract void listener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // EventBus delivers matching sticky events during register, which runs before
        // setLayoutView, so handlers for such events cannot rely on the views yet.
        register(this);
        setLayoutView();
        initData();
        listener();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Dismissed before super.onDestroy, so the dialog's window closes while the activity
        // window still exists.
        dismissNetDialog();
        super.onDestroy();
    }

    /** Subclasses carry @Subscribe handlers; one without any makes EventBus throw, which is fine. */
    static void register(Object subscriber) {
        try {
            EventBus.getDefault().register(subscriber);
        } catch (EventBusException ignore) {
        }
    }

    public void showNetDialog() {
        netDialog = showNetDialog(this, netDialog);
    }

    public void dismissNetDialog() {
        // Nothing happens when no dialog was ever shown. The instance is kept, so the next show
        // reuses it.
        if (netDialog != null) netDialog.dismiss();
    }

    /** A modal loading dialog, made once per screen. */
    static ProgressDialog showNetDialog(Context context, ProgressDialog dialog) {
        // A new dialog is created only when none is passed in, so repeated calls reuse one
        // instance. Because it is not cancelable, back cannot close it; only dismissNetDialog
        // does.
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCancelable(false);
        }
        dialog.show();
        return dialog;
    }

    public void showTips(String msg) {
        ToastUtils.showToast(msg);
    }
}
