/*
 * Retrofit interface exposing three RxJava endpoints: registration returning the raw body, a
 * dictionary lookup by key wrapped in BaseNetResponse, and a multipart picture upload.
 */
package app.net.api

import io.reactivex.Observable
import com.prinorio.lb_common.bean.BaseNetResponse
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {

    @POST("api/app/resister")
    fun register(): Observable<ResponseBody>

    @GET("wangzhuan/advertisement/api/appconfig/getinfo")
    fun getCommonDictionary(@Query("key") key: String): Observable<BaseNetResponse<String>>

    @Multipart
    @POST("picture/qiniu/upload")
    fun uploadPicture(
        @Query("type") type: String,
        @Part part: MultipartBody.Part
    ): Observable<ResponseBody>

}
