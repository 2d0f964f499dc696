/*
 * getDeviceIds starts the MSA SDK with this object as its listener, and a non-zero init code
 * reports failure at once. OnSupport, called back by the SDK, passes the OAID on or reports
 * failure.
 */
package com.prinorio.lb_common.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/** Reads the OAID through the MSA SDK and reports it, or why there is none, to the listener. */
public class MSAOAIDUtil implements IIdentifierListener {
    private final OAIDListener listener;

    public MSAOAIDUtil(OAIDListener listener) {
        this.listener = listener;
    }

    public void getDeviceIds(Context context) {
        int code = MdidSdkHelper.InitSdk(context, false, this);
        if (code != 0) listener.oaidGetFail(code, "msa init failed");
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // Both support and a supplier are required; if either is absent, failure is reported with
        // code -1.
        if (isSupport && supplier != null) listener.oaidGetSuccess(supplier.getOAID());
        else listener.oaidGetFail(-1, "oaid not supported");
    }

    public interface OAIDListener {
        void oaidGetSuccess(String oaid);

        void oaidGetFail(int code, String errorMsg);
    }
}
