/*
 * Backs a phone-number login screen with LiveData fields the view binds to. Input is checked
 * locally before LoginApi is called through RxJava on the io scheduler, with results delivered on
 * the main thread. Sending a code goes through checkPhone and SendCodeObserver, which starts the
 * countdown on success. Logging in goes through loginByPhone and LoginResultObserver, which stores
 * the member session. The flag canSendCode is shared with SendCodeObserver: sendCode clears it
 * before the request, and the observer or the timer's onFinish sets it back.
 */
package com.ralrivik.zyzhuanpan.features.login.viewmodel

import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import app.event.LoginEvent
import app.login.api.LoginApi
import com.prinorio.lb_common.LbCommon
import com.prinorio.lb_common.base.BaseViewMode
import com.prinorio.lb_common.net.RetrofitFactory
import com.prinorio.lb_common.utils.AndroidUtils
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.features.login.api.LoginNetHelper
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import org.json.JSONObject
import java.util.regex.Pattern

class LoginByCodeViewModel : BaseViewMode() {
    val phone = MutableLiveData<String>()
    val pwd = MutableLiveData<String>()
    val code = MutableLiveData<String>()
    val codeSent = MutableLiveData<Boolean>()
    /**
     * The literal is replaced in init by the get_code string resource, so the button shows that
     * resource from the start.
     */
    val sendCodeText = MutableLiveData("发送验证码")
    val isCheck = MutableLiveData(false)
    val checkIcon = MutableLiveData(R.drawable.check_no)
    /**
     * Set to true instead of a tip when LbCommon reports the device as not allowed.
     */
    val showDeviceNotice = MutableLiveData<Boolean>()
    val showRegisterHint = MutableLiveData(false)
    /**
     * Within this class it is only set to false, when login is tried without ticking the
     * agreement.
     */
    val sendCodeEnabled = MutableLiveData<Boolean>()

    private val loginService = RetrofitFactory.getInstance().create(LoginApi::class.java)
    private val networkErrorMessage = LbCommon.getContext().getString(R.string.network_request_fail)
    private var countDownTimer: CountDownTimer? = null
    /**
     * Gate against repeated code requests; it is false while a request is in flight or the
     * countdown runs.
     */
    var canSendCode = true

    init {
        sendCodeText.value = LbCommon.getContext().getString(R.string.get_code)
    }

    /**
     * Any running timer is cancelled and its onFinish is called by hand, so the text resets before
     * the new countdown; the flag is then cleared again. The timer runs 60 s with a tick each
     * second, and onTick truncates, so 59,999 ms left shows as 59s.
     */
    fun startCountdown() {
        countDownTimer?.let {
            it.cancel()
            it.onFinish()
            countDownTimer = null
        }
        canSendCode = false
        countDownTimer = object : CountDownTimer(60000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                sendCodeText.value = "${(millisUntilFinished / 1000).toInt()}s"
            }

            override fun onFinish() {
                canSendCode = true
                sendCodeText.value = LbCommon.getContext().getString(R.string.get_code)
            }
        }.start()
    }

    /**
     * Unlike startCountdown, this keeps the timer reference after cancelling and does not call
     * onFinish, so it restores the flag and the text directly.
     */
    fun resetCountdown() {
        canSendCode = true
        countDownTimer?.cancel()
        sendCodeText.value = LbCommon.getContext().getString(R.string.get_code)
    }

    /**
     * Accepts exactly 11 digits that start with 1 and have 0 or 3-9 as the second digit. For
     * example, 13800138000 passes, 12800138000 fails on the second digit, and 1380013800 fails on
     * length.
     */
    fun isValidPhone(value: String): Boolean {
        return Pattern.compile("^(1[03-9][0-9])\\d{8}$").matcher(value).matches()
    }

    fun login() {
        // On a disallowed device, other channels only show the notice; the huawei channel skips
        // only the notice, and the phone, code and agreement checks below still run.
        if (!LbCommon.isAllowDevice) {
            if (LbCommon.getChannel() != "huawei") {
                showDeviceNotice.value = true
                return
            }
        }
        // TextUtils.isEmpty also treats null as empty, so the !! on phone and code below cannot
        // throw once both checks pass.
        if (TextUtils.isEmpty(phone.value)) {
            mTipMessage.value = LbCommon.getContext().getString(R.string.input_phone)
            return
        }
        if (TextUtils.isEmpty(code.value)) {
            mTipMessage.value = LbCommon.getContext().getString(R.string.input_code)
            return
        }
        // A null value is not equal to false, so only an explicit false blocks here.
        if (isCheck.value == false) {
            mTipMessage.value = LbCommon.getContext().getString(R.string.please_select_agree)
            sendCodeEnabled.value = false
            showRegisterHint.value = true
            return
        }

        // Sent to the server as 1 when either root check succeeds, otherwise 0.
        val isRoot = if (AndroidUtils.isRoot() || AndroidUtils.isRootSystem()) 1 else 0
        loginService.loginByPhone(phone.value!!, code.value!!, isRoot)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoginResultObserver({ Log.e("completed", "completed") }, this, this))
    }

    fun sendCode() {
        if (!canSendCode) {
            return
        }
        // Unlike login, no channel bypasses the device check here.
        if (!LbCommon.isAllowDevice) {
            showDeviceNotice.value = true
            return
        }
        if (TextUtils.isEmpty(phone.value)) {
            mTipMessage.value = LbCommon.getContext().getString(R.string.input_phone)
            return
        }
        if (!isValidPhone(phone.value!!)) {
            mTipMessage.value = LbCommon.getContext().getString(R.string.illegal_phone)
            return
        }

        // Cleared before the request so a second tap cannot send another; SendCodeObserver sets it
        // back on every failure path.
        canSendCode = false
        loginService.checkPhone(phone.value!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SendCodeObserver({ Log.e("completed", "completed") }, this, this))
    }

    /**
     * Flips the agreement flag and picks the matching checkbox drawable from the new value.
     */
    fun toggleAgreement() {
        isCheck.value = !isCheck.value!!
        checkIcon.value = if (isCheck.value!!) R.drawable.check_yes else R.drawable.check_no
    }

    /**
     * Delegates to LoginNetHelper and shows its message as a tip whatever the outcome; only
     * success posts a LoginEvent on the EventBus.
     */
    fun loginByPassword() {
        LoginNetHelper.login(phone.value!!, pwd.value!!) { success, message ->
            mTipMessage.value = message
            if (success) {
                EventBus.getDefault().post(LoginEvent("login_success"))
            } else {
                mTipMessage.value = message
            }
        }
    }

    /**
     * Bridges for the observers in this package: they reach the private network error text and the
     * model's getMessage and toJsonObject through these functions.
     */
    companion object {
        fun restartCountdownFor(model: LoginByCodeViewModel) {
            model.startCountdown()
        }

        fun getNetworkErrorMessage(model: LoginByCodeViewModel): String = model.networkErrorMessage

        fun parseMessage(model: LoginByCodeViewModel, jsonObject: JSONObject): String =
                model.getMessage(jsonObject)

        fun parseResponse(model: LoginByCodeViewModel, response: ResponseBody): JSONObject =
                model.toJsonObject(response)
    }
}
