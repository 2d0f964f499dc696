/*
 * Sends profile edits (WeChat binding, gender, avatar) through the user API and applies the
 * results to LiveData and the login session. Each request is built with Retrofit and RxJava, runs
 * on the io scheduler and is observed on the main thread, so the nested observers can call
 * setValue directly. The observers are plain nested classes that receive the view model as a
 * constructor argument. Through it they write the tip message, the edited field and the refreshed
 * session member. Successful gender and avatar edits also post an update_user_info NoticeEvent so
 * other screens can reload.
 */
package com.ralrivik.zyzhuanpan.features.user.viewmode

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.prinorio.lb_common.LbCommon
import com.prinorio.lb_common.base.BaseViewMode
import com.prinorio.lb_common.bean.BaseNetResponse
import com.prinorio.lb_common.net.RetrofitFactory
import com.ralrivik.zyzhuanpan.R
import com.ralrivik.zyzhuanpan.features.login.api.LoginNetHelper
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import app.event.NoticeEvent
import app.user.api.UserApi
import app.user.member.MemberInfo
import app.user.session.LoginSession
import app.logout.api.LogoutApi

/**
 * 用户信息
 **/
class UserInfoViewModel : BaseViewMode() {
    //用户信息接口
    val apiService by lazy {
        // Created on first use of apiService, so the Retrofit service is built only when the first
        // request method runs.
        RetrofitFactory.getInstance().create(UserApi::class.java)
    }

    init {
        RetrofitFactory.getInstance().create(LogoutApi::class.java)
    }

    //请求失败时的提示文案
    val requestFailMessage: String by lazy { LbCommon.context.getString(R.string.user_info_request_fail) }
    //用户信息
    // Read on each use: a WeChat bind stores a new member object in the session.
    val member: MemberInfo? get() = LoginSession.getMember()

    /**
     * Completion callbacks handed to the observers and run from onComplete; each only logs.
     */
    class UpdateNickNameCompleted : () -> Unit {
        override fun invoke() {
            Log.e("completed", "completed")
        }
    }

    class UpdateGenderCompleted : () -> Unit {
        override fun invoke() {
            Log.e("completed", "completed")
        }
    }

    class UpdateAvatarCompleted : () -> Unit {
        override fun invoke() {
            Log.e("completed", "completed")
        }
    }

    class BindWxCompleted : () -> Unit {
        override fun invoke() {
            Log.e("completed", "completed")
        }
    }


    //昵称
    val nickName: MutableLiveData<String> = MutableLiveData()
    val gender: MutableLiveData<String> = MutableLiveData()

    //生日
    val birthday: MutableLiveData<String> = MutableLiveData()

    val avatar: MutableLiveData<String> = MutableLiveData()

    val label: MutableLiveData<String> = MutableLiveData()

    val infoText: MutableLiveData<String> = MutableLiveData()

    val detailText: MutableLiveData<String> = MutableLiveData()

    //微信绑定成功后置空
    val bindWxResult: MutableLiveData<String> = MutableLiveData()

    init {
        MutableLiveData<String>()
    }

    val status: MutableLiveData<Int> = MutableLiveData()

    /**
     * 绑定微信
     */
    fun bindWx(code: String) {
        // The code from the WeChat authorization goes to the server, and BindWxObserver handles
        // the reply.
        apiService.bindWechat(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(BindWxObserver(UserInfoViewModel.BindWxCompleted(), this))
    }

    /**
     * 更新性别
     */
    fun updateGender(gender: String) {
        apiService.updateGender(gender)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UpdateGenderObserver(UserInfoViewModel.UpdateGenderCompleted(), this, gender))
    }

    /**
     * 更新头像
     */
    fun updateAvatar(avatar: String) {
        apiService.updateAvatar(avatar)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UpdateAvatarObserver(UserInfoViewModel.UpdateAvatarCompleted(), this, avatar))
    }

    /**
     * On a successful bind it refetches the user info through LoginNetHelper before signalling the
     * UI. Failures show either the server message or the generic request-fail text.
     */
    class BindWxObserver(
            private val onCompleted: () -> Unit,
            private val model: UserInfoViewModel) : Observer<Any> {
        /**
         * RxJava ends a stream with either onError or onComplete, so onCompleted does not run
         * after an error.
         */
        override fun onError(e: Throwable) {
            model.mTipMessage.setValue(requestFailMessageOf(model))
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(data: Any) {
            try {
                // A reply that is not a BaseNetResponse throws here and falls to the catch, which
                // shows the generic fail text.
                val response = data as BaseNetResponse<*>
                if (response.isSuccess) {
                    //绑定成功后重新拉取用户信息
                    LoginNetHelper.getUserinfo { success, message, _ ->
                        if (success) {
                            // The value carries no data; observers of bindWxResult react to it
                            // being set after the refreshed user info arrives.
                            model.bindWxResult.setValue("")
                        } else {
                            model.mTipMessage.setValue(message)
                        }
                    }
                } else {
                    model.mTipMessage.setValue(response.message)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                model.mTipMessage.setValue(requestFailMessageOf(model))
            }
        }

        override fun onComplete() {
            onCompleted()
        }
    }

    /**
     * Holds the gender that was sent, so the local copy gets exactly the value the server
     * accepted.
     */
    class UpdateGenderObserver(
            private val onCompleted: () -> Unit,
            private val model: UserInfoViewModel,
            private val gender: String) : Observer<Any> {
        override fun onError(e: Throwable) {
            model.mTipMessage.setValue(requestFailMessageOf(model))
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(data: Any) {
            try {
                val response = data as BaseNetResponse<*>
                if (response.isSuccess) {
                    //修改本地成功
                    val updateInfo = memberOf(model)
                    if (updateInfo != null) {
                        updateInfo.gender = gender
                        LoginSession.setMember(updateInfo)
                        EventBus.getDefault().post(NoticeEvent("update_user_info"))
                    }
                    model.gender.setValue(gender)
                }
                // Runs for both success and failure, so the server's message is always shown once
                // a reply parses.
                model.mTipMessage.setValue(response.message)
            } catch (e: Exception) {
                e.printStackTrace()
                model.mTipMessage.setValue(requestFailMessageOf(model))
            }
        }

        override fun onComplete() {
            onCompleted()
        }
    }

    /**
     * Mirrors UpdateGenderObserver, with the sent avatar value in place of gender.
     */
    class UpdateAvatarObserver(
            private val onCompleted: () -> Unit,
            private val model: UserInfoViewModel,
            private val avatar: String) : Observer<Any> {
        override fun onError(e: Throwable) {
            model.mTipMessage.setValue(requestFailMessageOf(model))
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(data: Any) {
            try {
                val response = data as BaseNetResponse<*>
                if (response.isSuccess) {
                    //修改本地成功
                    val updateInfo = memberOf(model)
                    if (updateInfo != null) {
                        // Example: after a successful updateAvatar(url), the session member's
                        // avatar becomes url, the session is saved, the event is posted, and then
                        // avatar LiveData is set to url.
                        updateInfo.avatar = avatar
                        LoginSession.setMember(updateInfo)
                        EventBus.getDefault().post(NoticeEvent("update_user_info"))
                    }
                    model.avatar.setValue(avatar)
                }
                model.mTipMessage.setValue(response.message)
            } catch (e: Exception) {
                e.printStackTrace()
                model.mTipMessage.setValue(requestFailMessageOf(model))
            }
        }

        override fun onComplete() {
            onCompleted()
        }
    }

    /**
     * The nested observers are not inner classes, so these helpers read view-model state through
     * the model reference they are given.
     */
    companion object {
        private fun memberOf(model: UserInfoViewModel): MemberInfo? {
            return model.member
        }

        private fun requestFailMessageOf(model: UserInfoViewModel): String {
            return model.requestFailMessage
        }
    }

}
