/*
 * Delegates to DeviceIdUtils.getMD5, passing false as its second argument.
 */
package com.prinorio.lb_common.utils;

public class MD5Utils {
    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md5(String text) {
        return DeviceIdUtils.getMD5(text, false);
    }
}
