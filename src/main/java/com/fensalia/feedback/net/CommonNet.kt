/*
 * Uploads one file as a multipart "file" part through a Retrofit-created PictureUploadApi and
 * hands the result back as a single string. uploadImg builds the request, runs it on the RxJava IO
 * scheduler and delivers it on the Android main thread. UploadSubscriber then reads the response
 * body as JSON. The caller's callback receives the "data" field when "success" is true, and an
 * empty string in every other case, including parse and network failures.
 */
package com.fensalia.feedback.net

import android.util.Log
import feedback.net.PictureUploadApi
import com.prinorio.lb_common.net.RetrofitFactory
import com.prinorio.lb_common.utils.StringUtils
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject

object CommonNet {
    /**
     * Routes the stream into three lambdas; with uploadImg's wiring, error and success both end in
     * the caller's callback, so an empty string is the only failure signal.
     */
    class UploadSubscriber(
        private val completeCallback: () -> Unit,
        private val errorCallback: (String) -> Unit,
        private val successCallback: (String) -> Unit,
    ) : Observer<Any> {
        override fun onComplete() {
            completeCallback.invoke()
        }

        override fun onError(e: Throwable) {
            errorCallback.invoke("")
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(t: Any) {
            try {
                // A non-ResponseBody item fails this cast and is caught below. bytes() reads the
                // whole body into memory at once.
                val bytes = (t as ResponseBody).bytes()
                val str = String(bytes)
                val jsonObject = JSONObject(str)
                // A missing or non-boolean "success" key makes getBoolean throw, which sends the
                // call to errorCallback instead of successCallback.
                val success = jsonObject.getBoolean("success")
                if (success) {
                    val data = jsonObject.getString("data")
                    successCallback.invoke(data)
                } else {
                    successCallback.invoke("")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                errorCallback.invoke("")
            }
        }
    }

    /**
     * Every upload goes through this single instance from RetrofitFactory.getInstance().
     */
    private val api: PictureUploadApi = RetrofitFactory.getInstance().create(
        PictureUploadApi::class.java
    )

    init {
        RetrofitFactory.getInstance2().create(
            PictureUploadApi::class.java
        )
    }

    fun uploadImg(
        f: File,
        type: String = "",
        callback: (String) -> Unit,

    ) {
        val requestFile: RequestBody = RequestBody.create(
            MediaType.parse("application/octet-stream"),
            f
        )

        // When StringUtils.isContainChinese matches, the original name is dropped, extension
        // included. The part is named with the prefix plus the current millisecond time instead.
        val fileName =
            if (StringUtils.isContainChinese(f.name)) "xym_diary_" + System.currentTimeMillis() else f.name
        val multipartBody: MultipartBody.Part = MultipartBody.Part.createFormData(
            "file", fileName, requestFile
        )
        val call = api.uploadPicture(type, multipartBody)

        // 处理响应回调
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                UploadSubscriber(
                    {Log.e("completed","completed")},
                    { callback.invoke("") },  // 错误回调返回空字符串,
                    callback // 直接传递回调
                )
            )
    }
}
