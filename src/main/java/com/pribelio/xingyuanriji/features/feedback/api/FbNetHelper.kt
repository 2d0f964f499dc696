/*
 * Sends feedback requests through a Retrofit service created once for the object and returns the
 * results through callbacks. Each call runs its request on the IO scheduler and switches to the
 * main thread. RecordObserver or SubmitObserver then parses the raw response, and the caller's
 * single callback serves as both the success and the error handler.
 */
package com.pribelio.xingyuanriji.features.feedback.api

import app.network.api.FeedbackApi
import feedback.bean.FeedbackRecordBean
import feedback.net.RequestErrorHolder
import android.util.Log
import com.prinorio.lb_common.net.RetrofitFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

object FbNetHelper : RequestErrorHolder() {
    private val api = RetrofitFactory.getInstance().create(FeedbackApi::class.java)

    /**
     * 获取反馈记录
     * @param status 记录列表
     */
    fun getRecord(status: (List<FeedbackRecordBean>) -> Unit) {
        // On failure the callback still fires, with an empty list.
        api.getFeedbackList().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RecordObserver({ Log.e("completed", "completed") }, status, status))
    }

    /**
     * 提交反馈
     * @param text 反馈
     * @param paths 路径
     * @param status 提交结果回调
     */
    fun submitFb(
        text: String,
        paths: List<String>,
        status: (Boolean, String) -> Unit
    ) {
        val sb = StringBuffer()
        val subList = ArrayList<String>()
        subList.addAll(paths)
        // the last entry of paths is not sent
        subList.removeAt(paths.size - 1)
        for (s in subList) {
            sb.append("$s,")
        }
        api.submitFeedback(
            text, sb.toString()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SubmitObserver({ Log.e("completed", "completed") }, status, status))
    }
}
