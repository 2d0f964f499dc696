/*
 * Retrofit interface that posts one multipart file to picture/qiniu/upload with a type query
 * parameter, returning the raw response body as an RxJava Observable.
 */
package feedback.net

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface PictureUploadApi {
    @Multipart
    @POST("picture/qiniu/upload")
    fun uploadPicture(
        @Query("type") type: String,
        @Part file: MultipartBody.Part
    ): Observable<ResponseBody>
}
