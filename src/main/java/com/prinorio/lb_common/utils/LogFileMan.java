/*
 * Each call opens the file in append mode, writes one "tag: msg" line and closes it again.
 */
package com.prinorio.lb_common.utils;

import com.prinorio.lb_common.LbCommon;

import java.io.File;
import java.io.FileWriter;

/** Appends log lines to lb_common_log.txt in the app's external files folder. */
public class LogFileMan {
    public static void writeToSDCard(String tag, String msg) {
        File dir = LbCommon.INSTANCE.getContext().getExternalFilesDir(null);
        // Without shared storage there is no folder, so the line is dropped.
        if (dir == null) return;
        try (FileWriter w = new FileWriter(new File(dir, "lb_common_log.txt"), true)) {
            w.write(tag + ": " + msg + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
