/*
 * Handles the phone check made by sendCode and treats the code as sent only when the parsed
 * message equals a fixed success text. It then shows that message, marks codeSent and starts the
 * countdown, which keeps canSendCode false until the timer ends. Every other outcome, including
 * errors and parse failures, sets canSendCode back to true so the user can retry at once.
 */
package com.ralrivik.zyzhuanpan.features.login.viewmodel

import okhttp3.ResponseBody
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class SendCodeObserver(
        private val completeAction: () -> Unit,
        private val model: LoginByCodeViewModel,
        ignored: LoginByCodeViewModel
) : Observer<Any> {

    override fun onComplete() {
        completeAction()
    }

    override fun onError(e: Throwable) {
        model.canSendCode = true
        model.mTipMessage.value = LoginByCodeViewModel.getNetworkErrorMessage(model)
    }

    override fun onNext(value: Any) {
        try {
            val jsonObject = LoginByCodeViewModel.parseResponse(model, value as ResponseBody)
            // A server message that differs in any character, even whitespace, takes the failure
            // branch.
            if (LoginByCodeViewModel.parseMessage(model, jsonObject) == "发送成功") {
                model.mTipMessage.value = LoginByCodeViewModel.parseMessage(model, jsonObject)
                model.codeSent.value = true
                LoginByCodeViewModel.restartCountdownFor(model)
            } else {
                model.canSendCode = true
                model.mTipMessage.value = LoginByCodeViewModel.parseMessage(model, jsonObject)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            model.canSendCode = true
            model.mTipMessage.value = LoginByCodeViewModel.getNetworkErrorMessage(model)
        }
    }

    override fun onSubscribe(d: Disposable) = Unit
}
