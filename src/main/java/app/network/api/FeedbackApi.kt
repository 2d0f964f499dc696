package app.network.api

import OooO.o000000
import OooO0o.OooO00o.OooOOO0_2
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FeedbackApi {
    /**
     * Content and picture are sent as form fields. getFeedbackList posts with no fields.
     */
    @FormUrlEncoded
    @POST("api/feedback/save")
    fun submitFeedback(
        @Field("content") content: String,
        @Field("picture") picture: String
    ): OooOOO0_2<o000000>

    @POST("api/feedback/list")
    fun getFeedbackList(): OooOOO0_2<o000000>
}
