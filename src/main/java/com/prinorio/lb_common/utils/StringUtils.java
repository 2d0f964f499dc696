/*
 * Null-tolerant checks for CJK ideographs and signed integer text, plus a clipboard copy and a
 * three-part concatenation.
 */
package com.prinorio.lb_common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");
    /**
     * An optional sign, then digits only: "+12" and "-7" match, "1.0" and "" don't, and no length
     * limit applies, so values beyond int range pass.
     */
    private static final Pattern INTEGER = Pattern.compile("^[-+]?\\d+$");

    public static boolean isContainChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    public static boolean isInteger(String str) {
        return str != null && INTEGER.matcher(str).matches();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String concatString(String a, String b, String c) {
        return a + b + c;
    }
}
