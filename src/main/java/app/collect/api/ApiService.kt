package app.collect.api

import io.reactivex.Observable
import app.bean.BusinessCooperationBean
import app.model.BaseUpdateAppBean
import com.prinorio.lb_common.bean.BaseNetResponse
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Each call returns an Observable of BaseNetResponse with the typed payload.
 */
interface ApiService {

    //升级
    @POST("api/app/version")
    fun checkAppVersion(): Observable<BaseNetResponse<BaseUpdateAppBean>>

    // 获取合作配置
    @GET("wangzhuan/earns/api/cooperation/config")
    fun getCooperationConfig(): Observable<BaseNetResponse<BusinessCooperationBean>>
}
