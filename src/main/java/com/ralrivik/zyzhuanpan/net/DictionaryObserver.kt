/*
 * Passes a dictionary response's data to callback. A failed cast, an exception thrown inside
 * callback, or a stream error is reported to failureAction as "". completeAction runs only after
 * normal completion.
 */
package com.ralrivik.zyzhuanpan.net

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import com.prinorio.lb_common.bean.BaseNetResponse

class DictionaryObserver(
    private val completeAction: () -> Unit,
    private val failureAction: (String) -> Unit,
    private val callback: (String) -> Unit,
) : Observer<Any> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(value: Any) {
        try {
            val response = value as BaseNetResponse<String>
            callback.invoke(response.data)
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
