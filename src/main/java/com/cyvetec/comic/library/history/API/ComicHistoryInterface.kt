package com.cyvetec.comic.library.history.API

import com.cyvetec.comic.library.history.net.ComicHistoryRestClient
import com.cyvetec.comic.rest.model.API.EmptyDataResponse
import com.cyvetec.library.net.call.RealCall
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Reading history API: syncing the local history, title updates, continue-reading records and
 * the reminders shown on the history page.
 */
interface ComicHistoryInterface {

    companion object {
        /**
         * One Retrofit service is built on first use; all three getters return it.
         */
        private val lazyInstance = lazy {
            ComicHistoryRestClient.createService(ComicHistoryInterface::class.java)
        }

        fun getInstance(): ComicHistoryInterface = lazyInstance.value

        /**
         * Same instance as getInstance; getService too.
         */
        fun getApi(): ComicHistoryInterface = lazyInstance.value

        fun getService(): ComicHistoryInterface = lazyInstance.value
    }

    /**
     * The body is the history as JSON text.
     */
    @POST("/v2/comic/topic_history/sync")
    fun syncTopicHistory(@Body body: RequestBody): RealCall<SyncTopicHistoryResponse>

    /**
     * [topicIds] joined with commas.
     */
    @GET("/v1/comic/topic_history/title_update")
    fun getTopicComicTitleUpdateInfo(@Query("topic_ids") topicIds: String): RealCall<ComicTitleUpdateResponse>

    /**
     * [records] is the JSON list of local [TopicRecord]s.
     */
    @FormUrlEncoded
    @POST("/v1/comic/topic_history/continue_read")
    fun getTopicContinueHistory(@Field("records") records: String): RealCall<TopicContinueHistoryResponse>

    /**
     * The reply's type tells which reminder came: 1 carries video info, 2 carries a pay activity.
     */
    @GET("/v1/comic/topic_history/operation_remind")
    fun getOperationRemind(@Query("page_source") pageSource: Int): RealCall<OperationRemindResponse>

    /**
     * Reports a shown video reminder; the compilation ids travel as a single form field.
     */
    @FormUrlEncoded
    @POST("/v1/comic/topic_history/video_remind/report")
    fun reportComicVideoRemind(
        @Field("page_source") pageSource: Int,
        @Field("compilation_ids") compilationIds: String
    ): RealCall<EmptyDataResponse>

    /**
     * These fields are the ones CloseParam holds, the values the server needs back when a reminder
     * is closed.
     */
    @FormUrlEncoded
    @POST("/v1/comic/topic_history/operation_remind/close")
    fun reportOperationClose(
        @Field("page_source") pageSource: Int,
        @Field("activity_type") activityType: Int,
        @Field("activity_id") activityId: Long,
        @Field("ids") ids: String
    ): RealCall<EmptyDataResponse>
}
