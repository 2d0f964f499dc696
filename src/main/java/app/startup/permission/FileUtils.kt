/*
 * Keeps a crop folder under the app cache dir, and turns a Uri into a file path, copying non-file
 * Uris into that folder.
 */
package app.startup.permission

import android.content.Context
import android.content.ContentResolver
import android.net.Uri
import com.prinorio.lb_common.LbCommon
import java.io.File

/** The cache folder the avatar crop writes into, and the file path of a picked or cropped Uri. */
object FileUtils {

    fun createCacheDir() {
        getCropCacheDir().mkdirs()
    }

    fun getCropCacheDir(): File = File(LbCommon.getContext().cacheDir, "crop")

    /** A file Uri gives its path; any other Uri is copied into the cache folder first. */
    fun getPath(context: Context, uri: Uri): String {
        // A Uri with no scheme is treated like a file Uri and its path is returned unchanged.
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) return uri.path ?: ""
        createCacheDir()
        val copy = File(getCropCacheDir(), "copy_" + System.currentTimeMillis())
        // When the resolver returns no stream, nothing is written, but the copy's path is still
        // returned.
        context.contentResolver.openInputStream(uri)?.use { input ->
            copy.outputStream().use { input.copyTo(it) }
        }
        return copy.path
    }
}
