/*
 * Holds the messages that screens observe and reads success and message out of a raw reply body.
 */
package com.prinorio.lb_common.base

import androidx.lifecycle.ViewModel
import app.common.data.MutableData
import okhttp3.ResponseBody
import org.json.JSONObject

/** Base of the view models: a tip to toast, a progress message ("show"/"hide"), and the raw-reply helpers. */
open class BaseViewMode : ViewModel() {
    val mTipMessage = MutableData<String>()
    val mProgressMessage = MutableData<String>()
    // true closes the screen (BaseVActivity)
    val mActivityFinish = MutableData<Boolean>()

    /**
     * Reads and consumes the whole body, so each ResponseBody can be parsed once.
     */
    fun toJsonObject(body: ResponseBody): JSONObject = JSONObject(String(body.bytes(), Charsets.UTF_8))

    /**
     * A missing success field reads as false.
     */
    fun isSuccess(json: JSONObject): Boolean = json.optBoolean("success")

    fun getMessage(json: JSONObject): String = json.optString("message")
}
