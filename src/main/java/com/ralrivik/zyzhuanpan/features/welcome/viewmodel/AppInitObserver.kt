/*
 * Handles the app-init response on the main thread. The body is parsed to JSON through
 * WelcomeViewModel's companion helpers, and the view model's success test decides the outcome. The
 * "data" object then sets either recordId and recordStatus or the stored mode and initSuccess. A
 * failed success test, any parse or cast exception, and any stream error all set initSuccess to
 * false. completeAction runs only when the stream completes normally, because RxJava never calls
 * onComplete after onError.
 */
package com.ralrivik.zyzhuanpan.features.welcome.viewmodel

import com.orhanobut.hawk.Hawk
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import okhttp3.ResponseBody
import org.json.JSONObject

class AppInitObserver(
    private val completeAction: () -> Unit,
    private val model: WelcomeViewModel,
    ignored: WelcomeViewModel,
) : Observer<Any> {
    override fun onSubscribe(d: Disposable) { }

    override fun onNext(value: Any) {
        try {
            // Any other element type throws here, and the catch below turns that into initSuccess
            // = false.
            val response = value as ResponseBody
            val json = WelcomeViewModel.toJson(model, response)
            if (WelcomeViewModel.checkSuccess(model, json)) {
                // "data" is read as a string and parsed again; a missing key throws and ends in
                // the catch.
                val data = JSONObject(json.getString("data"))

                // A pending record carries id/status; otherwise the app mode is stored
                if (data.has("record")) {
                    // On this branch initSuccess is not set, so observers must react to recordId
                    // or recordStatus instead.
                    val r = JSONObject(data.getString("record"))
                    if (r.has("id")) {
                        model.recordId.value = r.getInt("id")
                    }
                    if (r.has("status")) {
                        model.recordStatus.value = r.getInt("status")
                    }
                } else {
                    val mode = data.getString("appMode")
                    Hawk.put("mode", mode)
                    // Example: appMode "Beta" gives true and any other value gives false; the mode
                    // is stored through Hawk either way.
                    model.initSuccess.value = mode == "Beta"
                }

            } else {
                model.initSuccess.value = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            model.initSuccess.value = false
        }
    }

    override fun onError(e: Throwable) {
        model.initSuccess.value = false
    }

    override fun onComplete() {
        completeAction.invoke()
    }
}
