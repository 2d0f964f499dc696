package app.login.api

import app.user.member.MemberInfo
import async.call.ApiCall
import com.prinorio.lb_common.bean.BaseNetResponse
import http.ApiResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginApi {
    /**
     * With a leading slash, Retrofit resolves the path from the host root and ignores any path in
     * the base URL. Paths without one are relative to the base URL.
     */
    @FormUrlEncoded
    @POST("/api/login/phone")
    fun loginByPhone(
        @Field("phone") phone: String,
        @Field("code") code: String,
        @Field("isRoot") isRoot: Int
    ): ApiCall<ApiResponse>

    @POST("api/member/info")
    fun getMemberInfo(): ApiCall<BaseNetResponse<MemberInfo>>


    @FormUrlEncoded
    @POST("/api/login/valid")
    fun checkPhone(@Field("phone") phone: String): ApiCall<ApiResponse>

    @FormUrlEncoded
    @POST("api/login/wechat")
    fun loginWechat(@Field("code") code: String): ApiCall<ApiResponse>

    @FormUrlEncoded
    @POST("api/login/passlogin")
    fun loginByPassword(
        @Field("phone") phone: String,
        @Field("password") password: String
    ): ApiCall<BaseNetResponse<MemberInfo>>

    @FormUrlEncoded
    @POST("api/login/bindwechat")
    fun bindWechat(@Field("code") code: String): ApiCall<ApiResponse>

    @POST("api/login/out")
    fun logout(): ApiCall<BaseNetResponse<Any>>
}
