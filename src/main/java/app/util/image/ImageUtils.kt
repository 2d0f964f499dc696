/*
 * Copies an image into the device gallery. On a background thread it reads the bytes from a
 * resource, over HTTP or from a file. It then inserts a MediaStore row named from the current
 * time, with a MIME type guessed from the bytes, and writes the bytes into it. Any exception along
 * the way turns into a failed result. The result is always reported as a toast on the UI thread.
 */
package app.util.image

import android.app.Activity
import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.prinorio.lb_common.utils.StringUtils
import com.prinorio.lb_common.utils.ToastUtils
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.net.URLConnection
import okhttp3.OkHttpClient
import okhttp3.Request

object ImageUtils {
    /**
     * Saves the image at [url] (an http(s) address, a file path, or a drawable id in digits, as the
     * viewer gets it) to the gallery's Pictures, off the main thread, and toasts the outcome.
     */
    @JvmStatic
    fun saveImageFromUrl(activity: Activity, url: String) {
        // The application context does the resource and content-resolver work, and the activity is
        // used only to post the toast.
        val context = activity.applicationContext
        // A plain thread, because the download, the file read and the gallery write all block.
        Thread {
            val saved = try {
                val bytes = when {
                    // When StringUtils.isInteger accepts url, it is parsed with toInt and opened
                    // as a resource id.
                    StringUtils.isInteger(url) -> context.resources.openRawResource(url.toInt()).use { it.readBytes() }
                    url.startsWith("http://") || url.startsWith("https://") ->
                        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
                            // A non-2xx status becomes an IOException, which the catch below turns
                            // into a failed save.
                            if (!it.isSuccessful) throw IOException("HTTP " + it.code())
                            it.body()!!.bytes()
                        }
                    else -> File(url).readBytes()
                }
                val values = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis())
                    put(MediaStore.Images.Media.MIME_TYPE,
                        URLConnection.guessContentTypeFromStream(ByteArrayInputStream(bytes)) ?: "image/jpeg")
                    // RELATIVE_PATH exists in MediaStore only from API 29, so on older systems the
                    // row is inserted without it.
                    if (Build.VERSION.SDK_INT >= 29) put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                    ?: throw IOException("no gallery")
                context.contentResolver.openOutputStream(uri)!!.use { it.write(bytes) }
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            // Posted to the UI thread because a toast cannot be shown from this worker thread.
            activity.runOnUiThread { ToastUtils.showSingleToast(if (saved) "图片已保存到相册" else "保存失败") }
        }.start()
    }
}
