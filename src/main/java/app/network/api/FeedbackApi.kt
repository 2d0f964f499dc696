/*
 * Retrofit declarations for the feedback endpoints. submitFeedback sends content and picture as
 * form fields, and both calls emit the raw response body.
 */
package app.network.api

import okhttp3.ResponseBody
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FeedbackApi {
    @FormUrlEncoded
    @POST("api/feedback/save")
    fun submitFeedback(
        @Field("content") content: String,
        @Field("picture") picture: String
    ): Observable<ResponseBody>

    @POST("api/feedback/list")
    fun getFeedbackList(): Observable<ResponseBody>
}
