/*
 * Issues three kinds of request through two Retrofit ApiService instances: a launch registration,
 * a dictionary lookup by key and a multipart image upload. Each request subscribes on the IO
 * scheduler and observes on the main thread. Its observer reports a string to the caller, and
 * failures arrive as an empty string. Several public names are aliases that only forward to these
 * methods. registerDelayed starts register three seconds later from the main looper.
 */
package com.ralrivik.zyzhuanpan.net

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import app.net.api.ApiService
import android.os.Handler
import android.os.Looper
import com.prinorio.lb_common.net.RetrofitFactory
import com.prinorio.lb_common.utils.StringUtils
import java.io.File

object CommonNet {
    /**
     * apiService serves register and uploads, while apiService2, from getInstance2, serves
     * dictionary lookups.
     */
    private val apiService = RetrofitFactory.getInstance().create(ApiService::class.java)
    private val apiService2 = RetrofitFactory.getInstance2().create(ApiService::class.java)

    @JvmStatic
    fun register() {
        apiService.register().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(value: Any) {
                    try {
                        val response = value as ResponseBody
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onError(throwable: Throwable) {
                }

                // Reached only on normal completion; errors end in onError, which does nothing, so
                // they write no log.
                override fun onComplete() {
                    CommonNetCompletedLambda.invoke()
                }
            })
    }

    // The names the callers use: the launch log, the dictionary lookup and the upload.
    fun appLaunchLog() = register()

    fun getAppConfigType(key: String, status: (String) -> Unit) = getCommonDictionary(key, status)

    fun observe(key: String, status: (String) -> Unit) = getCommonDictionary(key, status)

    fun initConfig(key: String, status: (String) -> Unit) = getCommonDictionary(key, status)

    fun fetchConfig(key: String, status: (String) -> Unit) = getCommonDictionary(key, status)

    fun uploadImage(f: File, callback: (String) -> Unit) = uploadImg(f, "", callback)

    /**
     * The delay is posted to the main looper; the request itself still runs on the IO scheduler.
     */
    fun registerDelayed() {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(
            {
                register()
            },
            3000
        )
    }

    /**
     * status is passed as both the failure and the success callback, so callers get "" on any
     * failure.
     */
    fun getCommonDictionary(str: String, status: (String) -> Unit) {
        apiService2.getCommonDictionary(str).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DictionaryObserver(CommonDictionaryCompletedLambda, status, status))
    }

    /**
     * type defaults to empty, and uploadImage always passes empty.
     */
    fun uploadImg(f: File, type: String = "", callback: (String) -> Unit) {
        // The file's bytes are read when the request body is written, so the file must still exist
        // then.
        val requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), f)
        // File names with Chinese characters are replaced by a timestamped name
        val fileName = if (StringUtils.isContainChinese(f.name)) {
            "xym_diary_" + System.currentTimeMillis()
        } else {
            f.name
        }

        // The form field is named "file".
        val multipartBody = MultipartBody.Part
            .createFormData("file", fileName, requestBody)


        apiService.uploadPicture(type, multipartBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(JsonBytesObserver(UploadImgCompletedLambda, callback, callback))
    }

    /**
     * ResourceStringLambda computes this on first access only.
     */
    private val resourceString by lazy(ResourceStringLambda)

}
