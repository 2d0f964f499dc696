/*
 * Drives the welcome screen's start-up check and exposes the result as three LiveData fields.
 * appInit sends a root flag, an emulator flag and LbCommon.isAllowDevice() to the init API on the
 * IO scheduler. It observes the reply on the main thread through AppInitObserver, which writes
 * initSuccess or the record fields. checkMode requests user info with a callback that does
 * nothing. The companion functions let the observer call this instance's inherited JSON helpers.
 */
package com.ralrivik.zyzhuanpan.features.welcome.viewmodel

import androidx.lifecycle.MutableLiveData
import app.init.api.InitApi
import com.prinorio.lb_common.LbCommon
import com.prinorio.lb_common.base.BaseViewMode
import com.prinorio.lb_common.utils.AndroidUtils
import com.ralrivik.zyzhuanpan.features.login.api.LoginNetHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import org.json.JSONObject

class WelcomeViewModel : BaseViewMode() {
    /**
     * Built by InitApiFactory on first access and reused afterwards.
     */
    private val initApi: InitApi by lazy(InitApiFactory)

    val initSuccess = MutableLiveData<Boolean>()
    val recordId = MutableLiveData<Int>()
    val recordStatus = MutableLiveData<Int>()

    fun appInit() {
        // Either check reporting root gives 1; the API receives an int, not a boolean.
        val isRoot = AndroidUtils.isRoot() || AndroidUtils.isRootSystem()

        val isRootInt = if (isRoot) 1 else 0
        val isEmulatorInt = 0

        // The observer sets LiveData.value, which must happen on the main thread, hence
        // observeOn(mainThread).
        initApi.initApp(
            isRootInt,
            isEmulatorInt,
            LbCommon.isAllowDevice()
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                AppInitObserver(
                    AppInitCompletedLambda,
                    this@WelcomeViewModel,
                    this@WelcomeViewModel,
                )
            )
    }

    fun checkMode() {
        LoginNetHelper.getUserinfo(
            ModeCheckLambda
        )
    }

    companion object {
        /**
         * Visible to Java as static methods; each only forwards to the given instance's inherited
         * helper.
         */
        @JvmStatic
        fun checkSuccess(
            model: WelcomeViewModel,
            json: JSONObject,
        ): Boolean = model.isSuccess(json)

        @JvmStatic
        fun toJson(
            model: WelcomeViewModel,
            response: ResponseBody,
        ): JSONObject = model.toJsonObject(response)
    }
}
