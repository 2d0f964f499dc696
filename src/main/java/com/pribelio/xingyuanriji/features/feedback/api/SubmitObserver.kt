/*
 * Reads a submit response as UTF-8 JSON and passes its success flag and message to the caller.
 * Network errors and bodies lacking either key report false with the error message held by
 * FbNetHelper.
 */
package com.pribelio.xingyuanriji.features.feedback.api

import okhttp3.ResponseBody
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class SubmitObserver(
    private val onCompleteAction: (() -> Unit),
    private val onErrorAction: ((Boolean, String) -> Unit),
    private val onNextAction: ((Boolean, String) -> Unit)
) : Observer<ResponseBody> {
    override fun onComplete() {
        onCompleteAction()
    }

    override fun onError(e: Throwable) {
        onErrorAction(false, FbNetHelper.errorMessage)
    }

    override fun onNext(t: ResponseBody) {
        try {
            val string = t.bytes().toString(Charsets.UTF_8)
            val resultJson = JSONObject(string)
            val success = resultJson.getBoolean("success")
            // A missing message throws, so a body with only success is reported as a failure.
            val message = resultJson.getString("message")
            onNextAction(success, message)
        } catch (e: Exception) {
            e.printStackTrace()
            onErrorAction(false, FbNetHelper.errorMessage)


        }
    }

    override fun onSubscribe(d: Disposable) {

    }

}
