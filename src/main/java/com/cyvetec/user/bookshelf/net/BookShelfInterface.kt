/*
 * Declares the bookshelf and followed-topic HTTP endpoints as Retrofit annotations, each returning
 * a RealCall that the caller enqueues. Query and field values come straight from the method
 * arguments. The companion builds one shared implementation through RestClient, against a base URL
 * that is looked up on first use.
 */
package com.cyvetec.user.bookshelf.net

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.topic.TopicNewFavResponse
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.user.bookshelf.model.BookShelfModel
import com.cyvetec.user.bookshelf.model.BookShelfRecommendResponse
import com.cyvetec.user.bookshelf.model.BookShelfResponse
import com.cyvetec.user.bookshelf.model.FavouriteLessRecommendResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface BookShelfInterface {
    /**
     * Paged listing: since and limit are sent exactly as given, so the caller must keep the cursor
     * between pages, and no filter value is checked here.
     */
    @GET("/v1/ironman/bookshelf/list")
    fun loadBookShelfData(@Query("resource_type") resourceType: Int,
                          @Query("sort_type") sortType: Int,
                          @Query("pay_type") payType: Int,
                          @Query("update_status") updateStatus: Int,
                          @Query("since") since: Long,
                          @Query("limit") limit: Int,
                          @Query("on_create_page") onCreatePage: Int,
                          @Query("last_request_time") lastRequestTime: Long)
            : RealCall<BookShelfResponse>

    @GET("/v1/ironman/bookshelf/refresh")
    fun refreshBookShelfData(@Query("id") id: Long,
                             @Query("pay_type") payType: Int,
                             @Query("resource_type") resourceType: Int)
            : RealCall<BookShelfModel>

    @GET("/v1/ironman/bookshelf/recommend/list")
    fun loadRecommendData(@Query("topic_id") topicId: Long)
            : RealCall<BookShelfRecommendResponse>

    /**
     * Form-encoded POST, so recommend_type travels in the request body rather than in the query
     * string.
     */
    @POST("/v1/ironman/bookshelf/recommend/feedback")
    @FormUrlEncoded
    fun closeRecommend(@Field("recommend_type") type: Int): RealCall<BookShelfRecommendResponse>

    @GET("/v1/ironman/bookshelf/recommend/less")
    fun favouriteLessRecommend(@Query("gender") type: Int): RealCall<FavouriteLessRecommendResponse>

    /**
     * BookShelfDynamicPresent calls this with since 0 for the first page and with the previous
     * response's since for each later page.
     */
    @GET("/v2/topic/fav/timeline_tab")
    fun getFavTopic(@Query("since") since: Long,
                    @Query("limit") limit: Int,
                    @Query("order_type") orderType: String,
                    @Query("filter_id") filterId: Int,
                    @Query("last_refresh_time") lastRefreshTime: Long): RealCall<TopicNewFavResponse>

    companion object {
        // The lazy delegate builds this once, on first access, and reads the base URL from
        // INetEnvironmentService at that moment, so later environment changes do not reach this
        // instance.
        val inst: BookShelfInterface by lazy {
            val net = ARouter.getInstance().navigation(INetEnvironmentService::class.java)
            RestClient.create(BookShelfInterface::class.java, net.getBaseUrl())
        }
    }
}
