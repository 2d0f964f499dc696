// Stand-in for the Tencent IM SDK (com.tencent.imsdk): its Java part needs the native libImSDK, which can't load on the
// JVM, and the served 5.1.62 lacks the 3-argument initSDK the app calls. There is no IM server here: initSDK logs the id.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.util.Log;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        // Returns true every time, while the SDK returns false when initialisation fails.
        Log.i("V2TIMManager", "initSDK sdkAppID=" + sdkAppID + " logLevel=" + config.getLogLevel());
        return true;
    }
}
