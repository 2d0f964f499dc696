/*
 * Wraps the login-related server calls: fetching member info, password login, WeChat login and
 * logout, plus sending a WeChat authorization request. Each Retrofit call runs on an IO thread and
 * reports on the Android main thread through a private Observer. On success that Observer stores
 * the member in LoginSession, marks the session logged in and sets the user id in LbCommon, and
 * only then calls the caller's callback. sendWxAuth only asks the WeChat app for authorization,
 * while wxLogin separately sends a code to the server.
 */
package com.ralrivik.zyzhuanpan.features.login.api

import okhttp3.ResponseBody
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.user.member.MemberInfo
import app.login.api.LoginApi
import app.net.api.ApiResponseParser
import app.user.session.LoginSession

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.prinorio.lb_common.LbCommon
import com.prinorio.lb_common.bean.BaseNetResponse
import com.prinorio.lb_common.net.RetrofitFactory
import com.prinorio.lb_common.utils.GsonUtil
import com.prinorio.lb_common.utils.ToastUtils
import com.ralrivik.zyzhuanpan.R

import android.util.Log

import org.json.JSONObject

/**
 * 登录相关网络请求辅助类
 */
object LoginNetHelper : ApiResponseParser() {
    /**
     * One LoginApi instance serves every request here; sendWxAuth declares a local api that
     * shadows it.
     */
    private val api: LoginApi = RetrofitFactory.getInstance().create(LoginApi::class.java)


    /**
     * 获取用户信息
     */
    fun getUserinfo(status: (Boolean, String, MemberInfo?) -> Unit) {
        // The same status callback is passed as both error and success, so the caller gets a
        // single callback and tells the outcomes apart by the Boolean and by whether the
        // MemberInfo is null.
        api.getMemberInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UserInfoObserver(
                complete = { Log.e("completed", "completed") },
                error = status,
                success = status
            ))
    }

    /**
     * 退出登录
     */
    fun logout() {
        api.logout()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LogoutObserver(
                complete = { Log.e("completed", "completed") },
            ))
    }

    /**
     * 密码登录
     */
    fun login(phone: String, pwd: String, status: (Boolean, String) -> Unit) {
        // The server's message reaches status when the server answers, and
        // getNetworkErrorMessage() reaches it when the request or the parsing fails.
        api.loginByPassword(phone, pwd)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LoginObserver(
                complete = { Log.e("completed", "completed") },
                error = status,
                result = status
            ))
    }

    /**
     * 微信授权
     */
    fun sendWxAuth() {
        val api = WXAPIFactory.createWXAPI(LbCommon.getContext(), "", true)
        api.registerApp("")
        // When WeChat is not installed, no request is sent and the user only sees the open_wx_tip
        // toast.
        if (api != null && api.isWXAppInstalled) {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo"
            api.sendReq(req)
        } else {
            ToastUtils.showToast(LbCommon.getContext().getString(R.string.open_wx_tip))
        }
    }

    /**
     * 微信登录
     */
    fun wxLogin(code: String, status: (Boolean, String) -> Unit) {
        api.loginWechat(code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(WxLoginObserver(
                complete = { Log.e("completed", "completed") },
                error = status,
                result = status
            ))
    }

    /**
     * 获取用户信息Observer
     */
    private class UserInfoObserver(
        private val complete: () -> Unit,
        private val error: (Boolean, String, MemberInfo?) -> Unit,
        private val success: (Boolean, String, MemberInfo?) -> Unit
    ) : Observer<Any> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(t: Any) {
            try {
                // Because of type erasure, this cast only checks for BaseNetResponse; data of
                // another type fails later, when it is used as MemberInfo, which is still inside
                // this try.
                val resp = t as BaseNetResponse<MemberInfo>
                if (resp.isSuccess) {
                    // The session is filled before the callback runs, so code in the callback
                    // already sees the logged-in member.
                    LoginSession.setMember(resp.data)
                    LoginSession.setLoggedIn(true)
                    LbCommon.setUserId(resp.data.memberId)
                    success.invoke(true, "", resp.data)
                } else {
                    // A server rejection goes through success with false, the server message and a
                    // null member.
                    success.invoke(false, resp.message, null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // If the callback itself throws after a true result, control also lands here, so
                // the caller can get a second call with false.
                error.invoke(false, getNetworkErrorMessage(), null)
            }
        }

        override fun onError(e: Throwable) {
            error.invoke(false, getNetworkErrorMessage(), null)
        }

        override fun onComplete() {
            complete.invoke()
        }
    }

    /**
     * 登录Observer
     */
    private class LoginObserver(
        private val complete: () -> Unit,
        private val error: (Boolean, String) -> Unit,
        private val result: (Boolean, String) -> Unit
    ) : Observer<Any> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(t: Any) {
            try {
                val resp = t as BaseNetResponse<MemberInfo>
                if (resp.isSuccess) {
                    LoginSession.setMember(resp.data)
                    LoginSession.setLoggedIn(true)
                    LbCommon.setUserId(resp.data.memberId)
                    // Unlike UserInfoObserver, a successful login passes the server message
                    // instead of an empty one.
                    result.invoke(true, resp.message)
                } else {
                    result.invoke(false, resp.message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                error.invoke(false, getNetworkErrorMessage())
            }
        }

        override fun onError(e: Throwable) {
            error.invoke(false, getNetworkErrorMessage())
        }

        override fun onComplete() {
            complete.invoke()
        }
    }

    /**
     * 退出登录Observer
     */
    private class LogoutObserver(
        private val complete: () -> Unit,
    ) : Observer<Any> {
        override fun onSubscribe(d: Disposable) {}

        /**
         * The body is only cast. LoginSession is not changed by this observer, whatever the server
         * answers.
         */
        override fun onNext(t: Any) {
            try {
                val resp = t as BaseNetResponse<Any?>
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onError(e: Throwable) {

        }

        /**
         * The logout result is never reported to the caller; only the completion log runs.
         */
        override fun onComplete() {
            complete.invoke()
        }
    }

    /**
     * 微信登录Observer
     */
    private class WxLoginObserver(
        private val complete: () -> Unit,
        private val error: (Boolean, String) -> Unit,
        private val result: (Boolean, String) -> Unit
    ) : Observer<Any> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(t: Any) {
            try {
                // This observer expects a raw ResponseBody rather than BaseNetResponse, so it
                // reads the JSON itself through parseJson from ApiResponseParser.
                val response = t as ResponseBody
                val parseResponse: JSONObject = parseJson(response)
                // A missing success or message key throws a JSONException and ends in the
                // network-error branch. For example, {"success":false,"message":"x"} leads to
                // result(false, "x"), leaves the session untouched and needs no data key.
                val success: Boolean = parseResponse.getBoolean("success")
                val message: String = parseResponse.getString("message")
                if (success) {
                    // Only the success path reads data: the value is read as text and Gson turns
                    // it into MemberInfo.
                    val data: String = parseResponse.getString("data")
                    val userInfo: MemberInfo = GsonUtil.getGson().fromJson(data, MemberInfo::class.java)
                    LoginSession.setMember(userInfo)
                    LoginSession.setLoggedIn(true)
                    LbCommon.setUserId(userInfo.memberId)
                }
                // result is called for both outcomes, after any session update.
                result.invoke(success, message)
            } catch (e: Exception) {
                e.printStackTrace()
                error.invoke(false, getNetworkErrorMessage())
            }
        }

        override fun onError(e: Throwable) {
            error.invoke(false, getNetworkErrorMessage())
        }

        override fun onComplete() {
            complete.invoke()
        }
    }
}
