/*
 * Opens an image-only gallery with the camera tile hidden and a limit of maxSelectNum picks, then
 * hands the caller a list of path strings. The sandbox engine copies each picked file into app
 * storage. The result prefers that sandbox path and falls back to the real path. Cancelling never
 * calls the callback.
 */
package app.picker

import android.content.Context
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.SandboxTransformUtils

object ImagePicker {

    fun pickImages(
        mContext: Context,
        maxSelectNum: Int,
        callback: (MutableList<String>) -> Unit
    ) {
        PictureSelector.create(mContext)
            .openGallery(SelectMimeType.ofImage())
            .setMaxSelectNum(maxSelectNum)
            .isDisplayCamera(false)
            .setImageEngine(GlideImageEngine.getInstance())
            .setSandboxFileEngine { context, srcPath, mineType, call ->
                call?.onCallback(
                    srcPath,
                    SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType)
                )
            }
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    val mResult = mutableListOf<String>()
                    // A null result still calls the callback, with an empty list.
                    result?.forEach {
                        // A null item, or one with neither path, adds an empty string, so the list
                        // has one entry per result item.
                        mResult.add(if (it?.sandboxPath.isNullOrEmpty()) it?.realPath ?: "" else it?.sandboxPath ?: "")
                    }
                    callback(mResult)
                }

                override fun onCancel() {}
            })
    }
}
