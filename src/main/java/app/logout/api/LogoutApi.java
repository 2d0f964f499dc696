/*
 * Declares the Retrofit calls used to cancel an account: requesting and checking a verification
 * code, checking a WeChat code, submitting a message with two picture strings, and confirming or
 * withdrawing by id.
 */
package app.logout.api;

import okhttp3.ResponseBody;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit endpoints for the logout flow; every call returns an Observable of the raw
 * ResponseBody.
 */
public interface LogoutApi {
    @FormUrlEncoded
    @POST("/api/logout/back")
    Observable<ResponseBody> cancelLogout(@Field("id") int id);     //取消注销
    @FormUrlEncoded
    @POST("/api/logout/sure")
    Observable<ResponseBody> confirmLogout(@Field("id") int id);    //确认注销
    /**
     * With no leading slash, Retrofit resolves this path against the base URL's path rather than
     * the host root, unlike the other paths.
     */
    @FormUrlEncoded
    @POST("api/logout/wxvalid")
    Observable<ResponseBody> verifyWeChat(@Field("code") String code, @Field("id") int id);      //微信验证
    @FormUrlEncoded
    @POST("/api/logout/valid")
    Observable<ResponseBody> verifyCode(@Field("code") String code);    //验证码验证
    @POST("/api/logout/validcode")
    Observable<ResponseBody> requestValidCode();    //发送验证码
    @FormUrlEncoded
    @POST("/api/logout/logout")
    Observable<ResponseBody> submitLogout(@Field("msg") String msg, @Field("pictureOne") String pictureOne, @Field("pictureTwo") String pictureTwo);
}
