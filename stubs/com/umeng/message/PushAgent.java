// Stand-in for Umeng push's PushAgent (served, but its push channel needs native libraries that can't load on the JVM): the members the app calls.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        // The context is ignored, while Umeng's agent keeps it for later calls.
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    /** With no push channel no alias reaches the server, and the callback says so. */
    public void setAlias(String alias, String type, UTrack.ICallBack callBack) {
        if (callBack != null) callBack.onMessage(false, "push channel unavailable");
    }
}
