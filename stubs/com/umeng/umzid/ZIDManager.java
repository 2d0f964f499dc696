// Stand-in for Umeng's ZID SDK (com.umeng.umsdk:asms), whose Java part needs its native library (umeng-spy),
// which can't load on the JVM: this host has no Umeng device id, so the id is empty.
package com.umeng.umzid;

import android.content.Context;

import org.json.JSONObject;

public class ZIDManager {
    private static final ZIDManager INSTANCE = new ZIDManager();

    public static ZIDManager getInstance() {
        return INSTANCE;
    }

    /** Adds the device-id fields the SDK knows to {@code info}: none here. */
    public JSONObject a(Context context, JSONObject info) {
        return info;
    }

    public String getZID(Context context) {
        return "";
    }
}
