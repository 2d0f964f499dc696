/*
 * Sets up app-wide services when the process starts and reports when the app as a whole moves to
 * the foreground or background. onCreate initializes Hawk storage, configures LbCommon through its
 * builder, then runs Instrumentals.preInit, registers the activity counter and calls
 * AppInitializer.init, in that order. The counter posts a BaseEventTag named "front" or "back" on
 * the default EventBus, so any subscriber can react to the app's visibility.
 */
package com.ralrivik.zyzhuanpan.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.multidex.MultiDex
import com.orhanobut.hawk.Hawk
import com.prinorio.lb_common.LbCommon
import com.ralrivik.zyzhuanpan.R
import lib.app.core.event.BaseEventTag
import lib.app.core.startup.AppInitializer
import lib.app.core.startup.Instrumentals
import org.greenrobot.eventbus.EventBus

class App : Application() {
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Installed in attachBaseContext so classes from secondary dex files can load before
        // onCreate runs any library code.
        MultiDex.install(this)
    }

    // 处于可见状态的 Activity 数量
    private var count = 0

    override fun onCreate() {
        super.onCreate()
        // Hawk has to be built before any Hawk get or put call is made.
        Hawk.init(this).build()
        LbCommon.setContext(this)
            .setBaseUrl("http://api.example/")
            .setBaseUrl2("http://ads.example/")
            .setBaseUrl2(getString(R.string.host2))
            .setBaseUrl3(getString(R.string.host3))
            .setShowLog(false)
            .setChannel("baidu")
            .setNetAppCode("40")
            .setNetAppId("40")
            .setNetTimeOut(10000L)
            .setVersion(100)
            .setNetServerName("zyzp")
            .setTransparentNavBar(false)
            .build()

        Instrumentals.preInit(this)
        registerAppStateCallbacks()
        AppInitializer.init(this)
    }

    // 通过 Activity 计数判断应用切换到前台或后台
    fun registerAppStateCallbacks() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            }

            override fun onActivityStarted(activity: Activity) {
                // Android starts the next activity before it stops the previous one, so switching
                // screens moves count from 1 to 2 and back to 1 and posts nothing. Only the first
                // start from zero posts "front".
                count++
                if (count == 1) {
                    if (LbCommon.isShowLog())
                        Log.e("lb_common_log", "app is front")
                    EventBus.getDefault().post(BaseEventTag("front"))
                }
            }

            override fun onActivityResumed(activity: Activity) {

            }

            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityStopped(activity: Activity) {
                // Reaching zero means no started activity is left. For example, pressing Home from
                // a single screen takes count from 1 to 0 and posts "back".
                count--
                if (count == 0) {
                    if (LbCommon.isShowLog())
                        Log.e("lb_common_log", "app is back")
                    EventBus.getDefault().post(BaseEventTag("back"))
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {

            }

        })
    }
}
