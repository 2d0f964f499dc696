/*
 * Open base for response parsers that resolves a localized network-failure message once, at
 * construction, and decodes response bodies as UTF-8 JSON.
 */
package app.net.api

import com.prinorio.lb_common.LbCommon
import com.ralrivik.zyzhuanpan.R
import okhttp3.ResponseBody
import org.json.JSONObject

open class ApiResponseParser {
    private val networkErrorMessage: String = LbCommon.getContext().getString(R.string.network_request_fail)

    // Subclasses read it in the call form.
    fun getNetworkErrorMessage(): String = networkErrorMessage

    fun parseJson(response: ResponseBody): JSONObject {
        // The whole body is read into memory, and a body that is not a JSON object makes
        // JSONObject throw.
        return JSONObject(response.bytes().toString(Charsets.UTF_8))
    }
}
