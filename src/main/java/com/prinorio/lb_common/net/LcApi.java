/*
 * Retrofit endpoint declarations that return RxJava2 Observables; only the config lookup is parsed
 * into BaseNetResponse, and the wallet path's leading slash resolves from the host root.
 */
package com.prinorio.lb_common.net;

import io.reactivex.Observable;

import com.prinorio.lb_common.bean.BaseNetResponse;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 文件描述：数据层api
 */
public interface LcApi {

    /**
    * 根据 key 获取通用配置
    */
    @GET("wangzhuan/advertisement/api/appconfig/getinfo")
    Observable<BaseNetResponse<String>> getCommonDictionary(@Query("key") String key);

    // POST 获取金币
    @POST("point/member/wall")
    Observable<ResponseBody> getGold();

    //GET 获取收益
    @GET("/member/wallet")
    Observable<ResponseBody> getMoney();

    /**
     * A POST with no body; callers get the raw response body and parse it themselves.
     */
    @POST("new/login/out")
    Observable<ResponseBody> logout();
}
