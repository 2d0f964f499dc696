package app.net.api

import OooO0o.OooO00o.OooOOO0_2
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
    fun register(): OooOOO0_2<ResponseBody>

    /**
     * The key query selects which config entry comes back, wrapped in BaseNetResponse.
     */
    @GET("wangzhuan/advertisement/api/appconfig/getinfo")
    fun getCommonDictionary(@Query("key") key: String): OooOOO0_2<BaseNetResponse<String>>

    @Multipart
    @POST("picture/qiniu/upload")
    fun uploadPicture(
        @Query("type") type: String,
        @Part part: MultipartBody.Part
    ): OooOOO0_2<ResponseBody>

}
