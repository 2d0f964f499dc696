package app.collect.api

import net.async.ApiCall
import app.bean.BusinessCooperationBean
import app.model.UpdateAppBean
import com.prinorio.lb_common.bean.BaseNetResponse
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Each call returns an ApiCall wrapping BaseNetResponse with the typed payload.
 */
interface ApiService {

    //升级
    @POST("api/app/version")
    fun checkAppVersion(): ApiCall<BaseNetResponse<UpdateAppBean>>

    // 获取合作配置
    @GET("wangzhuan/earns/api/cooperation/config")
    fun getCooperationConfig(): ApiCall<BaseNetResponse<BusinessCooperationBean>>
}
