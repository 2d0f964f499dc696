/*
 * Static helpers for pixel sizes, hiding the soft keyboard and two independent root checks.
 */
package com.prinorio.lb_common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;

public class AndroidUtils {

    public static float dp2px(Context context, float dp) {
        // Scales by display density, e.g. 16 dp at density 2.75 gives 44.0 px; the result is not
        // rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still supplies a window token for hiding the
        // keyboard.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** An su binary in one of the usual places. */
    public static boolean isRoot() {
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/vendor/bin/"}) {
            // Returns at the first directory that holds su.
            if (new File(dir + "su").exists()) return true;
        }
        return false;
    }

    /** A system image built with test keys. */
    public static boolean isRootSystem() {
        String tags = android.os.Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }
}
