/*
 * Inflates getResourceId() as a data binding, falling back to a plain view when no binding comes
 * back. Once the view exists, it ties the binding to the view's lifecycle and calls
 * setupViewModel, initData and initListener in that order. onDestroyView unregisters the fragment
 * from the default EventBus. initViewModeData observes with the view's lifecycle owner, so it can
 * only run after onCreateView.
 */
package com.prinorio.lb_common.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.prinorio.lb_common.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/** Base of the data-bound pages: binds getResourceId(), then setupViewModel, initData, initListener once the view exists. */
public abstract class BaseVFragment<B extends ViewDataBinding> extends Fragment {
    protected B vdBinding;
    protected Context mContext;
    protected View mView;

    protected abstract int getResourceId();

    protected abstract void setupViewModel();

    protected abstract void initData();

    protected abstract void initListener();

    @SuppressWarnings("unchecked")
    public <T extends ViewDataBinding> T getVdBinding() {
        return (T) vdBinding;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // DataBindingUtil returns null for a layout without a binding, which the next line covers
        // by inflating it plainly.
        vdBinding = DataBindingUtil.inflate(inflater, getResourceId(), container, false);
        mView = vdBinding != null ? vdBinding.getRoot() : inflater.inflate(getResourceId(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BaseActivity.register(this);
        // The view's lifecycle, not the fragment's, stops bound LiveData once the view is
        // destroyed.
        if (vdBinding != null) vdBinding.setLifecycleOwner(getViewLifecycleOwner());
        setupViewModel();
        initData();
        initListener();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    protected void initViewModeData(BaseViewMode vm) {
        vm.getMTipMessage().observe(getViewLifecycleOwner(), s -> {
            // Null or empty tips show no toast.
            if (!TextUtils.isEmpty(s)) ToastUtils.showToast(s);
        });
    }
}
