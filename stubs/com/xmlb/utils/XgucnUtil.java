// Stand-in for the request signer com.xmlb.utils (a native library no registry serves): an MD5 signature of its arguments.
package com.xmlb.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class XgucnUtil {
    /** Hex MD5 of channel, URL, parameter string and time, in that order. */
    public static String getSign(String ch, String url, String params, long time) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((ch + url + params + time).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            return "";
        }
    }
}
