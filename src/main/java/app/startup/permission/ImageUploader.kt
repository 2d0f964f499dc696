/*
 * Compresses the image at a path and uploads it through CommonNet, passing the upload's string
 * result to the callback, or an empty string if compression returns null.
 */
package app.startup.permission

import com.prinorio.lb_common.utils.CompressUtil
import com.ralrivik.zyzhuanpan.net.CommonNet
import java.io.File

object ImageUploader {

    fun compressAndUpload(path: String, callback: (String) -> Unit) {
        val compressed = CompressUtil.compress(File(path))
        if (compressed != null) {
            CommonNet.uploadImage(compressed, callback)
        } else {
            callback("")
        }
    }

    fun uploadImage(path: String, callback: (String) -> Unit) {
        compressAndUpload(path, callback)
    }

}
