/*
 * Turns a feedback-list response body into a list of record beans and reports it through
 * callbacks. The body is read as UTF-8 JSON, and a true success flag leads to the rows under data
 * being deserialized with Gson. A false flag, a network error or any parsing exception each yields
 * an empty list instead.
 */
package com.pribelio.xingyuanriji.features.feedback.api

import okhttp3.ResponseBody
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import feedback.bean.FeedbackRecordBean
import com.prinorio.lb_common.utils.GsonUtil
import com.prinorio.lb_common.utils.TypeFactory
import org.json.JSONObject

class RecordObserver(
    private val onCompleteAction: (() -> Unit),
    private val onErrorAction: ((List<FeedbackRecordBean>) -> Unit),
    private val onNextAction: ((List<FeedbackRecordBean>) -> Unit)
) : Observer<ResponseBody> {
    override fun onComplete() {
        onCompleteAction()
    }

    override fun onError(e: Throwable) {
        onErrorAction(ArrayList<FeedbackRecordBean>())
    }

    override fun onNext(t: ResponseBody) {
        try {
            val string = t.bytes().toString(Charsets.UTF_8)
            val resultJson = JSONObject(string)
            val success = resultJson.getBoolean("success")
            if (success) {
                // data and rows are taken as text and parsed again, so a body like
                // {"success":true,"data":{"rows":[...]}} reaches Gson as the rows array alone.
                val data = resultJson.getString("data")
                val dataJson = JSONObject(data)
                val rows = dataJson.getString("rows")
                val ob: List<FeedbackRecordBean> = GsonUtil.getGson()
                    .fromJson<List<FeedbackRecordBean>>(
                        rows,
                        TypeFactory.`$List`(FeedbackRecordBean::class.java)
                    )
                onNextAction(ob)
            } else {
                onNextAction(ArrayList<FeedbackRecordBean>())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onErrorAction(ArrayList<FeedbackRecordBean>())
        }
    }

    override fun onSubscribe(d: Disposable) {

    }

}
