package app.init.api

import async.call.ApiCall
import http.ApiResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface InitApi {
    /**
     * allowDeviceInfo is sent as the text true or false, and the others as integers.
     */
    @FormUrlEncoded
    @POST("api/app/init")
    fun initApp(
        @Field("isRoot") isRoot: Int,
        @Field("isEmulator") isEmulator: Int,
        @Field("allowDeviceInfo") allowDeviceInfo: Boolean
    ): ApiCall<ApiResponse>
}
