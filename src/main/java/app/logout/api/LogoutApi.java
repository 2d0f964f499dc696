package app.logout.api;

import network.ApiResponse;

import async.core.ApiCall;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit endpoints for the logout flow; every call returns an ApiCall wrapping the shared
 * ApiResponse.
 */
public interface LogoutApi {
    @FormUrlEncoded
    @POST("/api/logout/back")
    ApiCall<ApiResponse> cancelLogout(@Field("id") int id);     //取消注销
    @FormUrlEncoded
    @POST("/api/logout/sure")
    ApiCall<ApiResponse> confirmLogout(@Field("id") int id);    //确认注销
    @FormUrlEncoded
    @POST("api/logout/wxvalid")
    ApiCall<ApiResponse> verifyWeChat(@Field("code") String code, @Field("id") int id);      //微信验证
    @FormUrlEncoded
    @POST("/api/logout/valid")
    ApiCall<ApiResponse> verifyCode(@Field("code") String code);    //验证码验证
    @POST("/api/logout/validcode")
    ApiCall<ApiResponse> requestValidCode();    //发送验证码
    @FormUrlEncoded
    @POST("/api/logout/logout")
    ApiCall<ApiResponse> submitLogout(@Field("msg") String msg, @Field("pictureOne") String pictureOne, @Field("pictureTwo") String pictureTwo);
}
