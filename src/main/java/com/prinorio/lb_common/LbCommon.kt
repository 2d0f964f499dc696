/*
 * Holds process-wide settings for the shared library. Server URLs, app identifiers, timeout,
 * logging and certificate pinning sit in plain fields, set through chained setters that return the
 * object itself. User id, device-data consent, the user agent and device ids are kept in Hawk
 * storage instead, so they persist across launches. setContext must come first and build() next,
 * since build initializes Hawk from that context, then caches the user agent and fetches a
 * dictionary entry; Hawk-backed getters and anything calling getContext depend on that order.
 */
package com.prinorio.lb_common

import okhttp3.CertificatePinner
import okhttp3.HttpUrl
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import com.orhanobut.hawk.Hawk
import com.prinorio.lb_common.net.LcNetHelper
import com.prinorio.lb_common.utils.DeviceIdUtils
import java.util.UUID

@SuppressLint("StaticFieldLeak")
object LbCommon {
    /**
     * Stays null until setContext; getContext throws NullPointerException while it is.
     */
    @JvmField
    var mContext: Context? = null

    @JvmField
    var channel: String = ""

    @JvmField
    var appId: String = ""

    @JvmField
    var appCode: String = ""

    @JvmField
    var serviceName: String = ""

    @JvmField
    var version: Int = 0

    @JvmField
    var isShowLog = false

    @JvmField
    var baseUrl: String = ""

    @JvmField
    var baseUrl2: String = ""

    @JvmField
    var baseUrl3: String = ""

    @JvmField
    var baseUrl4: String = ""

    @JvmField
    var netTimeOut = 3000L

    @JvmField
    var certificatePinner: CertificatePinner? = null

    @JvmField
    var transparentNavBar = false

    fun getNetTimeOut() = netTimeOut

    fun getCertificatePinner() = certificatePinner

    fun setCertificatePinner(cer: CertificatePinner): LbCommon {
        this.certificatePinner = cer
        return this
    }

    fun setBaseUrl(url: String): LbCommon {
        this.baseUrl = url
        return this
    }

    fun setBaseUrl2(url: String): LbCommon {
        this.baseUrl2 = url
        return this
    }

    fun setBaseUrl3(url: String): LbCommon {
        this.baseUrl3 = url
        return this
    }

    fun setBaseUrl4(url: String): LbCommon {
        this.baseUrl4 = url
        return this
    }

    fun setShowLog(isShowLog: Boolean): LbCommon {
        this.isShowLog = isShowLog
        return this
    }


    // Property forms of getContext/getUserId/setUserId/isAllowDevice/setAllowDevice, as Kotlin callers use them.
    val context: Context
        /**
         * Accessors are renamed on the JVM because their default names would clash with the
         * explicit getContext, getUserId, setUserId, isAllowDevice and setAllowDevice functions.
         */
        @JvmName("contextProp") get() = getContext()

    var userId: String
        @JvmName("userIdProp") get() = getUserId()
        @JvmName("userIdProp") set(value) { setUserId(value) }

    var isAllowDevice: Boolean
        @JvmName("allowDeviceProp") get() = isAllowDevice()
        @JvmName("allowDeviceProp") set(value) = setAllowDevice(value)

    fun setContext(c: Context): LbCommon {
        this.mContext = c
        return this
    }

    fun getContext(): Context {
        if (mContext == null) throw NullPointerException()
        return this.mContext!!
    }

    fun setChannel(c: String): LbCommon {
        this.channel = c
        return this
    }

    fun getChannel(): String {
        return this.channel
    }

    fun setTransparentNavBar(transparentNavBar: Boolean): LbCommon {
        LbCommon.transparentNavBar = transparentNavBar
        return this
    }

    fun isTransparentNavBar(): Boolean {
        return this.transparentNavBar
    }

    /**
     * Returns an empty string unless the user has allowed device data.
     */
    fun getOaid(): String {
        if (!isAllowDevice()) return ""
        return DeviceIdUtils.getOaid()
    }

    fun getNetAppId(): String {
        return appId
    }

    fun setUserId(id: String): LbCommon {
        Hawk.put("lb_common_user_id", id)
        return this
    }

    fun getUserId(): String {
        return Hawk.get("lb_common_user_id", "")
    }

    fun getNetAppCode(): String {
        return appCode
    }

    fun getNetServerName(): String {
        return serviceName
    }

    fun setNetAppId(u: String): LbCommon {
        appId = u
        return this
    }

    fun setNetAppCode(u: String): LbCommon {
        appCode = u
        return this
    }

    fun setNetServerName(u: String): LbCommon {
        serviceName = u
        return this
    }

    fun setNetTimeOut(netTimeOut: Long): LbCommon {
        this.netTimeOut = netTimeOut
        return this
    }

    fun getUmId(): String {
        return DeviceIdUtils.getUmId(getContext())
    }

    fun getVersion(): Int {
        return this.version
    }

    fun setVersion(version: Int): LbCommon {
        this.version = version
        return this
    }

    fun getBaseUrl(): String {
        return this.baseUrl
    }

    fun getBaseUrl2(): String {
        return this.baseUrl2
    }

    fun getBaseUrl3(): String {
        return this.baseUrl3
    }

    fun getBaseUrl4(): String {
        return this.baseUrl4
    }

    /**
     * Example: hosts a.b.c and d.e.f give "a#d"; an empty string comes back if either URL is
     * unset, and a malformed URL makes HttpUrl.get throw.
     */
    fun getHostHead(): String {
        if (baseUrl.isNotEmpty() && baseUrl2.isNotEmpty()) {
            // The first label of each URL's host, whatever the scheme, port or trailing slash.
            val url = HttpUrl.get(baseUrl).host().split(".")[0]
            val url2 = HttpUrl.get(baseUrl2).host().split(".")[0]
            return "$url#${url2}"
        }
        return ""
    }

    fun showLog(msg: String) {
        if (msg.isEmpty()) return
        if (isShowLog()) {
            Log.e("lb_common_log", msg)
        }
    }

    fun isShowLog(): Boolean {
        return this.isShowLog
    }

    fun build() {
        Hawk.init(mContext).build()
        cacheUa()
        initHwOaidErrorList()
    }

    @SuppressLint("CheckResult")
    private fun cacheUa() {
        try {
            // Handler() binds to the calling thread's Looper; without one it throws and the catch
            // swallows it. The 100 ms delay runs the WebView work later on that thread, reading
            // the default user agent once and destroying the view.
            Handler().postDelayed({
                // Skips when consent is off or a user agent is already cached, which is why
                // setAllowDevice(true) calls this again.
                if (isAllowDevice() && getUa().isEmpty()) {
                    val webView = WebView(getContext())
                    val settings = webView.settings
                    val newUa = settings.userAgentString
                    Hawk.put("ua", newUa)
                    webView.destroy()
                }
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initHwOaidErrorList() {
        LcNetHelper.getCommonDictionary("hw_oaid_error_list") {
            // An empty answer keeps whatever list was stored before; otherwise the value is split
            // on '#'.
            if (!TextUtils.isEmpty(it)) {
                val list = it.split("#")
                Hawk.put("hw_oaid_error_list", list.toMutableList())

            }
        }
    }

    fun getHwOaidErrorList(): MutableList<String> {
        // Empty until the dictionary fetch started by build() has stored a value.
        return Hawk.get("hw_oaid_error_list", mutableListOf())
    }

    fun getUa(): String {
        var ua = ""
        // Any exception from Hawk, such as reading before build(), yields an empty string.
        try {
            ua = Hawk.get("ua", "")
        } catch (e: Exception) {

        }
        return ua
    }

    fun getImei(): String {
        // Without consent, the umId is used if present; otherwise a random UUID stripped of dashes
        // (32 hex characters) is stored once and reused on later calls.
        if (!isAllowDevice()) {
            val uncheckImei = getUmId()
            if (uncheckImei.isEmpty()) {
                var imei = Hawk.get("lbcommon_uuid", "")
                if (imei.isEmpty()) {
                    imei = UUID.randomUUID().toString()
                    imei = imei.replace("-", "")// 替换掉UUID中的横线，生成唯一序列码
                    Hawk.put("lbcommon_uuid", imei)
                }
                return imei
            } else {
                return uncheckImei
            }
        } else {
            // With consent, the first call computes the IMEI status, falls back to the device id,
            // and caches the result; an empty result is cached too, so the next call recomputes
            // it.
            return if (Hawk.get("common_imei", "").isEmpty()) {
                var deviceId = DeviceIdUtils.getIMIEStatus(getContext())
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = DeviceIdUtils.getDeviceId(getContext())
                }
                Hawk.put("common_imei", deviceId)
                deviceId
            } else {
                // On Android 10 and later, a stored oaid under le_sdk_oaid takes precedence over
                // the cached id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val oaid = Hawk.get("le_sdk_oaid", "")
                    if (!TextUtils.isEmpty(oaid)) {
                        oaid
                    } else {
                        Hawk.get("common_imei", "")
                    }
                } else {
                    Hawk.get("common_imei", "")
                }
            }
        }
    }

    fun setAllowDevice(b: Boolean) {
        // Stored before cacheUa runs because cacheUa checks this flag when its delayed task fires.
        Hawk.put("is_allow_device", b)
        if (b) {
            cacheUa()
        }
    }

    fun isAllowDevice(): Boolean {
        return Hawk.get("is_allow_device", false)
    }
}
