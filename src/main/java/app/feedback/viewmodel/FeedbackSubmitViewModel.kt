/*
 * Backs the feedback form: it picks an image, compresses and uploads it, and submits text with
 * image paths. Each network step posts "show" before it starts and "hide" in its callback. The
 * upload result goes to uploadedUrl, and the submit outcome goes to submitSuccess and mTipMessage.
 */
package app.feedback.viewmodel

import app.common.data.MutableData
import android.content.Context
import android.text.TextUtils
import app.picker.ImagePicker
import com.fensalia.feedback.net.CommonNet
import com.pribelio.xingyuanriji.features.feedback.api.FbNetHelper
import com.prinorio.lb_common.base.BaseViewMode
import com.prinorio.lb_common.utils.CompressUtil
import java.io.File

class FeedbackSubmitViewModel: BaseViewMode() {
    val uploadedUrl = MutableData<String>()
    val submitSuccess = MutableData<Boolean>()
    fun selectImages(context: Context){
        ImagePicker.pickImages(context,1) {
            // Only the first returned path is uploaded, and only when it is non-empty.
            if (it.size>0&&!TextUtils.isEmpty(it[0])){
                uploadImage(it[0])
            }
        }
    }

    fun uploadImage(path:String){
        mProgressMessage.post("show")
        compressImage(path){
            uploadedUrl.post(it)
            mProgressMessage.post("hide")
        }
    }

    fun submitFeedback(content:String,paths:List<String>){
        mProgressMessage.post("show")
        FbNetHelper.submitFb(content,paths){ success,msg->
            mProgressMessage.post("hide")
            submitSuccess.post(success)
            mTipMessage.post(msg)
        }
    }

    fun compressImage(path: String, callback: ((String) -> Unit)) {
        compressAndUpload(path, callback)
    }

    private fun compressAndUpload(
        filePath: String,
        callback: (String) -> Unit
    ) {
        val file = CompressUtil.compress(File(filePath))
        if (file != null) {
            CommonNet.uploadImg(file, callback = callback)
        } else {
            // A failed compression still answers, with an empty string, so uploadImage posts ""
            // and hides the progress.
            callback("")
        }
    }
}
