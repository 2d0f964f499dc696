/*
 * Parses an upload response body as UTF-8 JSON for callback. A missing "success" or "data" key,
 * invalid JSON, a non-ResponseBody element or a stream error each report "" to failureAction. A
 * reply whose "success" is false reaches callback as "". completeAction runs only after normal
 * completion.
 */
package com.ralrivik.zyzhuanpan.net

import okhttp3.ResponseBody
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.json.JSONObject

class JsonBytesObserver(
    private val completeAction: () -> Unit,
    private val failureAction: (String) -> Unit,
    private val callback: (String) -> Unit,
) : Observer<Any> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(value: Any) {
        try {
            // The body is JSON; "data" is passed on only when "success" is true
            val json = JSONObject(String((value as ResponseBody).bytes(), Charsets.UTF_8))
            if (json.getBoolean("success")) {
                val strOpt = json.getString("data")
                callback.invoke(strOpt)

            } else {
                callback.invoke("")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            failureAction.invoke("")
        }
    }

    override fun onError(throwable: Throwable) {
        failureAction.invoke("")
    }

    override fun onComplete() {
        completeAction.invoke()
    }
}
