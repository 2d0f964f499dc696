/*
 * An eagerly created singleton whose check reads only Build fields; any one emulator marker is
 * enough for true.
 */
package com.prinorio.lb_common.utils.emulator;

import android.content.Context;
import android.os.Build;

public class EmulatorCheckUtil {
    private static final EmulatorCheckUtil INSTANCE = new EmulatorCheckUtil();

    public static EmulatorCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    /** The build properties an emulator image reports. */
    public boolean readSysProperty(Context context) {
        // String.valueOf turns a null field into "null", so the checks below cannot throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic") || hardware.contains("goldfish") || hardware.contains("ranchu")
                || String.valueOf(Build.MODEL).contains("Emulator");
    }
}
