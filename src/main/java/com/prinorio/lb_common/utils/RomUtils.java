/*
 * Reads the maker and the build display string from Build on each call into a fresh RomInfo.
 */
package com.prinorio.lb_common.utils;

import android.os.Build;

/** The ROM as the request headers name it: maker and build version. */
public class RomUtils {

    public static RomInfo getRomInfo() {
        RomInfo info = new RomInfo();
        // The maker is lower-cased and a null field becomes an empty string, so values from
        // getRomInfo are never null.
        info.name = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        info.version = Build.DISPLAY == null ? "" : Build.DISPLAY;
        return info;
    }

    public static class RomInfo {
        private String name;
        private String version;

        public String getName() {
            return name;
        }

        public String getVersion() {
            return version;
        }
    }
}
