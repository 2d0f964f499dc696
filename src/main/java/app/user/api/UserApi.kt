package app.user.api

import io.reactivex.Observable
import com.prinorio.lb_common.bean.BaseNetResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 用户中心相关API
 */
interface UserApi {

    /**
     * 绑定微信
     */
    @FormUrlEncoded
    @POST("api/login/bindwechat")
    fun bindWechat(@Field("code") code: String): Observable<BaseNetResponse<Any>>

    /**
     * 性别更改
     */
    @FormUrlEncoded
    @POST("api/member/updateinfo")
    fun updateGender(@Field("gender") gender: String): Observable<BaseNetResponse<Any>>

    /**
     * 头像修改.
     */
    @FormUrlEncoded
    @POST("api/member/updateinfo")
    fun updateAvatar(@Field("avatar") avatar: String): Observable<BaseNetResponse<Any>>

}
