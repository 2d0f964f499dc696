/*
 * Finds the interface named wlan0, ignoring case, and formats its hardware address; exceptions are
 * swallowed and also give an empty string.
 */
package com.prinorio.lb_common.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacAddressUtils {

    /** The wlan0 hardware address as aa:bb:…, or "" when there is none. */
    public static String getAdresseMAC(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                // %02x prints a byte unsigned, e.g. bytes 0x0a and -1 give "0a:ff:" before the
                // trailing colon is cut.
                for (byte b : mac) sb.append(String.format("%02x:", b));
                if (sb.length() > 0) sb.setLength(sb.length() - 1);
                return sb.toString();
            }
        } catch (Exception ignore) {
        }
        return "";
    }
}
