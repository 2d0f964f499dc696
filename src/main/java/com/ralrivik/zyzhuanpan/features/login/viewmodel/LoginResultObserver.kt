/*
 * Handles the response of the code-login request. A successful body becomes a MemberInfo that is
 * stored in LbCommon and LoginSession, and then a login_success CommonEvent is posted. A server
 * rejection shows the server's message as a tip, while transport errors and any parse failure show
 * the model's network error text. It writes only the model's LiveData, so it must receive on the
 * main thread, as login arranges.
 */
package com.ralrivik.zyzhuanpan.features.login.viewmodel

import okhttp3.ResponseBody
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import app.feedback.event.CommonEvent
import app.user.member.MemberInfo
import app.user.session.LoginSession
import com.prinorio.lb_common.LbCommon
import com.prinorio.lb_common.utils.GsonUtil

class LoginResultObserver(
        private val completeAction: () -> Unit,
        private val model: LoginByCodeViewModel,
        ignored: LoginByCodeViewModel
) : Observer<Any> {

    override fun onComplete() {
        completeAction()
    }

    override fun onError(e: Throwable) {
        model.mTipMessage.value = LoginByCodeViewModel.getNetworkErrorMessage(model)
    }

    override fun onNext(value: Any) {
        try {
            val jsonObject = LoginByCodeViewModel.parseResponse(model, value as ResponseBody)
            // getBoolean and getString throw when the key is missing, which lands in the catch
            // below instead of being shown as a rejection.
            if (jsonObject.getBoolean("success")) {
                val member = GsonUtil.gson.fromJson(jsonObject.getString("data"), MemberInfo::class.java)
                LbCommon.setUserId(member.memberId)
                LoginSession.setLoggedIn(true)
                LoginSession.setMember(member)
                EventBus.getDefault().post(CommonEvent("login_success"))
            } else {
                model.mTipMessage.value = jsonObject.getString("message")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            model.mTipMessage.value = LoginByCodeViewModel.getNetworkErrorMessage(model)
        }
    }

    override fun onSubscribe(d: Disposable) = Unit
}
