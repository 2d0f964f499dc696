/*
 * Declares the Retrofit start-up call. It posts the root and emulator flags as integers and the
 * device-info consent as a boolean form field, and it returns the raw body for the caller to
 * parse.
 */
package app.init.api

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface InitApi {
    @FormUrlEncoded
    @POST("api/app/init")
    fun initApp(
        @Field("isRoot") isRoot: Int,
        @Field("isEmulator") isEmulator: Int,
        @Field("allowDeviceInfo") allowDeviceInfo: Boolean
    ): Observable<ResponseBody>
}
