/*
 * Holds the login screen's inputs (phone, password, SMS code and the agreement checkbox) as
 * LiveData, checks them when the user acts, and then calls the login, SMS and WeChat-binding
 * endpoints. Each request runs on the IO scheduler and delivers its response on the main thread.
 * There, the response JSON either sets one of the result LiveData flags or posts a LoginEvent on
 * EventBus, and tip text goes out through the inherited mTipMessage. The phone number is shared by
 * sendCode, loginByCode and the password login, so it must be filled before any of them.
 */
package com.ralrivik.zyzhuanpan.features.login.viewmodel

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.prinorio.lb_common.LbCommon
import com.prinorio.lb_common.base.BaseViewMode
import com.prinorio.lb_common.net.RetrofitFactory
import com.prinorio.lb_common.utils.AndroidUtils
import com.prinorio.lb_common.utils.GsonUtil
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.features.login.api.LoginNetHelper
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.regex.Pattern
import app.login.api.LoginApi
import app.user.member.MemberInfo
import app.user.session.LoginSession
import app.event.LoginEvent
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Outcomes are exposed as separate one-shot Boolean LiveData flags. Most are only ever set to
 * true, so observers react to the emission rather than compare against an earlier value.
 */
class LoginViewModel : BaseViewMode() {

    // ========== 数据字段 ==========
    val phone = MutableLiveData<String>()
    val password = MutableLiveData<String>()  // 密码字段
    val code = MutableLiveData<String>()      // 验证码字段

    val agreed = MutableLiveData<Boolean>()      // 隐私协议勾选状态
    val deviceBlocked = MutableLiveData<Boolean>() // 设备被禁止状态

    // ========== 事件/状态字段 ==========
    // 各操作的结果状态
    val agreementDenied = MutableLiveData<Boolean>()   // 用户未勾选协议
    val codeSent = MutableLiveData<Boolean>()          // 验证码发送成功
    val loginSuccess = MutableLiveData<Boolean>()      // 登录成功
    val registerResult = MutableLiveData<Boolean>()
    val wxBindResult = MutableLiveData<Boolean>()      // 微信绑定结果

    // ========== API 实例 ==========
    private val loginApi: LoginApi = RetrofitFactory.getInstance().create(LoginApi::class.java)

    // ========== 常量 ==========
    private val networkErrorMessage = LbCommon.getContext().getString(R.string.network_request_fail)

    /**
     * The check `agreed.value == false` treats null as "agreed", because null is not equal to
     * false. Starting at false makes both entry points refuse until the box is ticked.
     */
    init {
        agreed.value = false
    }

    /**
     * 手机号格式校验
     */
    fun isPhoneValid(phoneNum: String): Boolean {
        // The number must be exactly 11 digits: a leading 1, then 0 or 3-9, then any nine digits.
        // For example, "13812345678" matches, while "12812345678" and the 10-digit "1381234567" do
        // not.
        val pattern = "^(1[03-9][0-9])\\d{8}$"
        return Pattern.compile(pattern).matcher(phoneNum).matches()
    }

    // ========== 点击方法 ==========

    fun onLoginClick() {
        // On a blocked device, the "huawei" channel skips only the device prompt; the empty-field
        // and agreement checks below still run before password login.
        if (!LbCommon.isAllowDevice()) {
            if (LbCommon.getChannel() != "huawei") {
                deviceBlocked.value = true
                return
            }
        }

        if (TextUtils.isEmpty(phone.value)) {
            mTipMessage.value = LbCommon.getContext().getString(R.string.phone_required)
            return
        }
        if (TextUtils.isEmpty(password.value)) {
            mTipMessage.value = LbCommon.getContext().getString(R.string.password_required)
            return
        }
        // Unlike sendCode, a missing agreement here only shows a tip. agreementDenied is not
        // raised.
        if (agreed.value == false) {
            mTipMessage.value = LbCommon.getContext().getString(R.string.agreement_required)
            return
        }

        // Only runs after both fields are non-empty, which is what lets loginByPassword use `!!`
        // on them.
        loginByPassword()
    }

    fun sendCode() {
        if (!LbCommon.isAllowDevice()) {
            deviceBlocked.value = true
            return
        }
        if (TextUtils.isEmpty(phone.value)) {
            mTipMessage.value = LbCommon.getContext().getString(R.string.phone_required)
            return
        }
        // TextUtils.isEmpty returns true for null, so phone.value is known to be non-null once
        // past the check above.
        if (!isPhoneValid(phone.value!!)) {
            mTipMessage.value = LbCommon.getContext().getString(R.string.phone_invalid)
            return
        }
        if (agreed.value == false) {
            // Reported as its own event instead of a tip, so the UI can respond to a missing
            // agreement differently here.
            agreementDenied.value = true
            return
        }

        // 仅发送验证码，不登录
        val call = loginApi.checkPhone(phone.value!!)
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(o: Any) {
                    try {
                        val response = o as ResponseBody
                        val json = toJsonObject(response)
                        // The server message is shown whether or not the request succeeded.
                        // codeSent is only ever set to true, never reset to false.
                        mTipMessage.value = getMessage(json)
                        if (isSuccess(json)) {
                            codeSent.value = true // 通知 UI：验证码已发送
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A failed cast or JSON parse is reported with the same text as a
                        // transport error.
                        mTipMessage.value = networkErrorMessage
                    }
                }

                override fun onError(e: Throwable) {
                    mTipMessage.value = networkErrorMessage
                }

                override fun onComplete() {
                    Log.e("completed", "completed")
                }
            })
    }

    fun loginByCode() {
        // Only the code is checked here. Phone is read with `!!` below, so it must already hold a
        // value, for example one entered and validated through sendCode.
        if (TextUtils.isEmpty(code.value)) {  // code 是验证码字段
            mTipMessage.value = LbCommon.getContext().getString(R.string.sms_code_required)
            return
        }

        // Either root check is enough; the result goes to the server as the last argument, 1 when
        // rooted and 0 otherwise.
        val isRoot = AndroidUtils.isRoot() || AndroidUtils.isRootSystem()
        val call = loginApi.loginByPhone(phone.value!!, code.value!!, if (isRoot) 1 else 0)
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(o: Any) {
                    try {
                        val response = o as ResponseBody
                        val json = toJsonObject(response)

                        // getBoolean throws when "success" is missing. The catch below then shows
                        // the network error message.
                        if (json.getBoolean("success")) {
                            // 成功处理：保存会话
                            val info = json.getString("data")
                            val member = GsonUtil.getGson()
                                .fromJson<MemberInfo>(info, MemberInfo::class.java)
                            LbCommon.setUserId(member.memberId)
                            LoginSession.setLoggedIn(true)
                            LoginSession.setMember(member)

                            // "data" is parsed a second time as raw JSON to read "status", which
                            // the MemberInfo mapping does not expose. The session is already saved
                            // by this point.
                            val dataJson = JSONObject(json.getString("data"))
                            if (dataJson.has("status") && "WaitCheck" == dataJson.getString("status")) {
                                // The WaitCheck event is posted in addition to the result below,
                                // not instead of it. The login flag is still set afterwards.
                                EventBus.getDefault().post(LoginEvent("wait_check"))
                            }

                            // A member without WeChat is offered the binding first.
                            if (member.wxStatus == "yes") {
                                loginSuccess.value = true // 通知 UI：登录成功
                            } else {
                                registerResult.value = true
                            }
                        } else {
                            // 失败：显示服务端提示
                            mTipMessage.value = json.getString("message")
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mTipMessage.value = networkErrorMessage
                    }
                }

                override fun onError(e: Throwable) {
                    mTipMessage.value = networkErrorMessage
                }

                override fun onComplete() {
                    Log.e("completed", "completed")
                }
            })
    }

    /**
     * 密码登录
     */
    fun loginByPassword() {
        // Success is signalled through a LoginEvent on EventBus rather than through loginSuccess.
        // The callback writes msg to mTipMessage whatever the outcome.
        LoginNetHelper.login(phone.value!!, password.value!!,
            status = { success, msg ->
                mTipMessage.value = msg
                if (success) {
                    EventBus.getDefault().post(LoginEvent("login_success"))
                } else {
                    mTipMessage.value = msg
                }
            }
        )
    }

    /**
     * 微信绑定
     */
    fun wxBind(code: String) {
        // The code argument is the WeChat authorization code handed in by the caller. It is
        // separate from the SMS code LiveData of the same name.
        val call = loginApi.bindWechat(code)
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(o: Any) {
                    try {
                        val response = o as ResponseBody
                        val json = toJsonObject(response)
                        // The result flag is set before the tip text, so observers of wxBindResult
                        // fire first.
                        wxBindResult.value = json.getBoolean("success")
                        mTipMessage.value = json.getString("message")
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // Every failure path sets wxBindResult to false, so the UI always receives
                        // an outcome for each bind attempt that reaches onNext or onError.
                        wxBindResult.value = false
                        mTipMessage.value = networkErrorMessage
                    }
                }

                override fun onError(e: Throwable) {
                    wxBindResult.value = false
                    mTipMessage.value = networkErrorMessage
                }

                override fun onComplete() {
                    Log.e("completed", "completed")
                }
            })
    }
}
