/*
 * Declares the Retrofit login endpoints: phone-code, password and WeChat login, phone check,
 * WeChat binding, member info and logout. Fields are sent as url-encoded POST bodies. Some calls
 * return the raw body and others return a BaseNetResponse wrapper.
 */
package app.login.api

import app.user.member.MemberInfo
import io.reactivex.Observable
import com.prinorio.lb_common.bean.BaseNetResponse
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginApi {
    /**
     * The leading slash makes Retrofit resolve this path from the host root rather than under the
     * base URL's path, unlike the paths that have no slash.
     */
    @FormUrlEncoded
    @POST("/api/login/phone")
    fun loginByPhone(
        @Field("phone") phone: String,
        @Field("code") code: String,
        @Field("isRoot") isRoot: Int
    ): Observable<ResponseBody>

    @POST("api/member/info")
    fun getMemberInfo(): Observable<BaseNetResponse<MemberInfo>>


    @FormUrlEncoded
    @POST("/api/login/valid")
    fun checkPhone(@Field("phone") phone: String): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("api/login/wechat")
    fun loginWechat(@Field("code") code: String): Observable<ResponseBody>

    @FormUrlEncoded
    @POST("api/login/passlogin")
    fun loginByPassword(
        @Field("phone") phone: String,
        @Field("password") password: String
    ): Observable<BaseNetResponse<MemberInfo>>

    @FormUrlEncoded
    @POST("api/login/bindwechat")
    fun bindWechat(@Field("code") code: String): Observable<ResponseBody>

    @POST("api/login/out")
    fun logout(): Observable<BaseNetResponse<Any>>
}
