/*
 * Base class that reads the network-failure message from the shared LbCommon context once, at
 * construction.
 */
package feedback.net

import com.fensalia.feedback.R
import com.prinorio.lb_common.LbCommon

open class RequestErrorHolder {
    val errorMessage: String

    /**
     * 读取网络请求失败的提示信息
     *
     */
    init {
        errorMessage = LbCommon.getContext().getString(R.string.network_request_fail)
    }
}
