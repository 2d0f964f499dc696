/*
 * Wraps four remote calls made through two LcApi instances built by different RetrofitFactory
 * getters. Each call runs on the RxJava IO scheduler, delivers on the Android main thread, and
 * reduces the outcome to one callback argument. Balance and gold responses are parsed by hand from
 * raw JSON and cached in Hawk. On a "操作频繁!" failure message, those two calls return the last
 * cached value instead.
 */
package com.prinorio.lb_common.net

import com.orhanobut.hawk.Hawk
import com.prinorio.lb_common.bean.BaseNetResponse
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import org.json.JSONObject

object LcNetHelper {

    @JvmField
    val request = RetrofitFactory.getInstance().create(LcApi::class.java)
    /**
     * Same interface as request but built from getInstance2; only getCommonDictionary uses it.
     */
    @JvmField
    val request2 = RetrofitFactory.getInstance2().create(LcApi::class.java)

    private fun isSuccess(json: JSONObject): Boolean {
        return json.getBoolean("success")
    }

    /**
     * Reads the whole body into memory and decodes it as UTF-8; bytes() consumes the body, so call
     * it once per response.
     */
    fun ResponseBody.toJsonObject(): JSONObject = JSONObject(String(this.bytes(), Charsets.UTF_8))


    /**
     * 查询余额
     */
    fun getBalance(success: (balance: String) -> Unit) {
        // A non-JSON body, a missing key or an exception thrown by the callback itself lands in
        // the catch. That means success can be invoked a second time with "0.00".
        request.money
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {
                        // 开始
                    }

                    override fun onNext(t: ResponseBody) {
                        try {
                            val data = t.toJsonObject()
                            if (data.getBoolean("success")) {
                                // The "data" member holds JSON as a string, so it is parsed again.
                                val jsonObject = JSONObject(data.getString("data"))
                                // "all" is optional; when absent, the cached "user_all_money"
                                // keeps its previous value.
                                if (jsonObject.has("all")) {
                                    Hawk.put("user_all_money", jsonObject.getString("all"))
                                }
                                // Written before the callback, so a later failed or throttled call
                                // can fall back to it.
                                Hawk.put("balance", jsonObject.getString("balance"))
                                success(jsonObject.getString("balance"))
                            } else {
                                // Exact string match; a response without "message" throws and ends
                                // in the "0.00" fallback.
                                if (data.getString("message") == "操作频繁!") {
                                    // Falls back to "0.00" if no balance was ever cached.
                                    val value = Hawk.get<String>("balance", "0.00")
                                    success(value)
                                } else {
                                    success("0.00")
                                }
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            success("0.00")
                        }
                    }

                    // Transport or HTTP errors give the same default as a failed response, so
                    // callers cannot tell them apart.
                    override fun onError(e: Throwable) {
                        success("0.00")
                    }

                    override fun onComplete() {
                        // 成功、接口获取完成
                    }
                })
    }


    /**
     * Passes the response's data straight through and uses "" for any error. If status throws, the
     * catch calls it again with "".
     */
    fun getCommonDictionary(str: String, status: (data: String) -> Unit) {
        request2.getCommonDictionary(str)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BaseNetResponse<String>> {
                    override fun onSubscribe(d: Disposable) {
                        // 开始
                    }

                    override fun onNext(t: BaseNetResponse<String>) {
                        try {
                            status(t.data)
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            status("")
                        }
                    }

                    override fun onError(e: Throwable) {
                        status("")
                    }

                    override fun onComplete() {
                        // 成功、接口获取完成
                    }
                })
    }

    /**
     * 查询金币数量
     */
    fun getGold(status: (gold: String) -> Unit) {
        // Mirrors getBalance, but reads "count" and uses "0" as the default. A failed call
        // answered "操作频繁!" returns the cached "gold", or "0" if none is cached.
        request.gold
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {
                        // 开始
                    }

                    override fun onNext(t: ResponseBody) {
                        try {
                            val data = t.toJsonObject()
                            if (data.getBoolean("success")) {
                                val jsonObject = JSONObject(data.getString("data"))
                                val gold = jsonObject.getString("count")
                                Hawk.put("gold", gold)
                                status(gold)
                            } else {
                                if (data.getString("message") == "操作频繁!") {
                                    val value = Hawk.get<String>("gold", "0")
                                    status(value)
                                } else {
                                    status("0")
                                }
                            }
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            status("0")
                        }
                    }

                    override fun onError(e: Throwable) {
                        status("0")
                    }

                    override fun onComplete() {
                        // 成功、接口获取完成
                    }
                })
    }

    /**
     * The callback ignores the response content and runs on success and on error alike. If it
     * throws inside onNext, the catch runs it once more.
     */
    fun logout(status: () -> Unit) {
        request.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onSubscribe(d: Disposable) {
                        // 开始
                    }

                    override fun onNext(t: ResponseBody) {
                        try {
                            status()
                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            status()
                        }
                    }

                    override fun onError(e: Throwable) {
                        status()
                    }

                    override fun onComplete() {
                        // 成功、接口获取完成
                    }
                })
    }

}
