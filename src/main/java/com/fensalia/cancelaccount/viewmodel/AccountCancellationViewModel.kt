/*
 * Each public method passes one LogoutApi call to request. request runs the call on the io
 * scheduler, delivers the result on the main thread, parses the body into a JSONObject and hands
 * success, message and that object to a per-method lambda. applyCancellation also writes the
 * applyResult and conditionList LiveData and may fall back to mTipMessage. The other methods only
 * forward the result to their caller's callback.
 */
package com.fensalia.cancelaccount.viewmodel

import androidx.lifecycle.MutableLiveData
import app.cancelaccount.bean.CancelCondition
import app.logout.api.LogoutApi
import com.prinorio.lb_common.LbCommon
import com.prinorio.lb_common.base.BaseViewMode
import com.prinorio.lb_common.net.RetrofitFactory
import com.ralrivik.zyzhuanpan.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * Account cancellation over LogoutApi. Every reply is read as {success, message, data}; the
 * callbacks run on the main thread, and a network or parse failure reports network_request_fail.
 */
class AccountCancellationViewModel : BaseViewMode() {

    /** The request id of an accepted application. */
    val applyResult = MutableLiveData<Int>()

    /** The conditions the account does not meet, when the server refuses an application. */
    val conditionList = MutableLiveData<MutableList<CancelCondition>>()

    private val api: LogoutApi = RetrofitFactory.getInstance().create(LogoutApi::class.java)

    /**
     * Applies for cancellation with the given reason; the empty reason is the check made before
     * one is asked for. A refusal may carry the unmet conditions as a list in data.
     */
    fun applyCancellation(msg: String, onResult: ((Boolean, String, Int) -> Unit)? = null) {
        request(api.submitLogout(msg, "", "")) { success, message, json ->
            if (success) {
                // A successful reply whose data is {"id": 7} sets applyResult to 7 and calls
                // onResult(true, message, 7). If data is missing or not an object, the id is 0.
                val id = json?.optJSONObject("data")?.optInt("id") ?: 0
                applyResult.value = id
                onResult?.invoke(true, message, id)
            } else {
                // optJSONArray gives null when data is absent or not an array. Conditions are read
                // only from a non-empty array; in every other case conditionList keeps its
                // previous value.
                val rows = json?.optJSONArray("data")
                if (rows != null && rows.length() > 0) {
                    conditionList.value = MutableList(rows.length()) {
                        val row = rows.getJSONObject(it)
                        // Missing keys read as an empty string and pass as false; for example
                        // {"title": "A", "pass": true} becomes CancelCondition("A", "", true).
                        CancelCondition(row.optString("title"), row.optString("message"), row.optBoolean("pass"))
                    }
                }
                // With a callback the message goes only to it. Without one it goes to mTipMessage,
                // which BaseVActivity.initViewModeData toasts when the screen has wired it up.
                if (onResult != null) onResult(false, message, 0) else mTipMessage.value = message
            }
        }
    }

    /** Sends an SMS code to the logged-in phone. */
    fun sendVerifyCode(onResult: (Boolean, String) -> Unit) {
        // Only the flag and the message reach the caller; the parsed body is dropped.
        request(api.requestValidCode()) { success, message, _ -> onResult(success, message) }
    }

    fun verifyCode(code: String, onResult: (Boolean, Any?, String) -> Unit) {
        // data is passed as whatever opt returns: an object, an array, a primitive, or null when
        // the key is absent or the body did not parse.
        request(api.verifyCode(code)) { success, message, json -> onResult(success, json?.opt("data"), message) }
    }

    /** Withdraws the cancellation request. */
    fun getBackAccount(id: Int, onResult: (Boolean, String) -> Unit) {
        request(api.cancelLogout(id)) { success, message, _ -> onResult(success, message) }
    }

    fun confirmCancellation(id: Int, onResult: (Boolean, String) -> Unit) {
        request(api.confirmLogout(id)) { success, message, _ -> onResult(success, message) }
    }

    /** Confirms the cancellation with a WeChat auth code instead. */
    fun confirmCancellationWithCode(id: Int, code: String, onResult: (Boolean, String) -> Unit) {
        request(api.verifyWeChat(code, id)) { success, message, _ -> onResult(success, message) }
    }

    private fun request(call: Observable<ResponseBody>, done: (Boolean, String, JSONObject?) -> Unit) {
        val networkError = LbCommon.getContext().getString(R.string.network_request_fail)
        // observeOn(mainThread) is needed because done may set LiveData.value, which must be
        // called on the main thread.
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ body ->
                val json = try {
                    // A body that cannot be parsed is caught here and reported like a network
                    // failure, with json null.
                    toJsonObject(body)
                } catch (e: Exception) {
                    null
                }
                if (json == null) done(false, networkError, null) else done(isSuccess(json), getMessage(json), json)
            }, { done(false, networkError, null) })
    }
}
