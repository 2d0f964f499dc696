/*
 * Toasts use the context from LbCommon and a short duration; showToast keeps no reference, so
 * repeated calls queue, while showSingleToast holds its last toast in a static field.
 */
package com.prinorio.lb_common.utils;

import android.widget.Toast;

import com.prinorio.lb_common.LbCommon;

public class ToastUtils {
    private static Toast single;

    public static void showToast(String msg) {
        Toast.makeText(LbCommon.INSTANCE.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** Replaces the toast shown before, so repeated taps show one toast. */
    public static void showSingleToast(String msg) {
        if (single != null) single.cancel();
        single = Toast.makeText(LbCommon.INSTANCE.getContext(), msg, Toast.LENGTH_SHORT);
        single.show();
    }
}
