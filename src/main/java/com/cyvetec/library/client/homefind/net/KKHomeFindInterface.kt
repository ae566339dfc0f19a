/*
 * Declares the find-page HTTP endpoints as Retrofit-annotated methods, each returning a RealCall
 * that callers enqueue. GET endpoints pass query parameters and the POST endpoints send
 * form-encoded fields. The companion holds a page size and a single shared instance, built lazily
 * through HomeFindRestClient against the environment base URL. That URL is read only once, on
 * first access.
 */
package com.cyvetec.library.client.homefind.net

import com.cyvetec.android.arouter.launcher.ARouter
import com.cyvetec.comic.rest.model.API.AppointmentResponse
import com.cyvetec.comic.rest.model.API.CancelAppointmentResponse
import com.cyvetec.comic.rest.model.API.Find2ListResponse
import com.cyvetec.comic.rest.model.API.Find2ModuleChangeResponse
import com.cyvetec.comic.rest.model.API.FindReadAgainInfo
import com.cyvetec.comic.rest.model.API.LabelSettingResponse
import com.cyvetec.comic.rest.model.API.SearchCategoryResponse
import com.cyvetec.comic.rest.model.API.ValidGenderResponse
import com.cyvetec.comic.rest.model.API.find.tab.EnjoyComicResponse
import com.cyvetec.comic.rest.model.API.find.tab.Find2TabResponse
import com.cyvetec.library.common.netenvironment.INetEnvironmentService
import com.cyvetec.library.net.call.RealCall
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * 功能描述 :找相关网络请求
 */
interface KKHomeFindInterface {

    /**
     * Paths starting with a slash resolve from the host root and replace any path in the base URL,
     * while the relative module_change path below is appended to the base URL's path.
     */
    @GET("/v1/ironman/discovery_v2/tab_list")
    fun getFind2Tabs(@Query("gender") gender: Int, @Query("location") location: Int): RealCall<Find2TabResponse>

    /**
     * The since value is the paging position passed by the caller; a null extra_info is left out
     * of the query by Retrofit.
     */
    @GET("/v1/ironman/discovery_v2/list")
    fun getFind2List(@Query("tab_id") tabId: Long, @Query("since") lastPath: Int, @Query("size") size: Int, @Query("cold_boot") coldBoot: Int,
                     @Query("gender") gender: Int, @Query("recommend_type") groupTitle: String, @Query("extra_info") extraInfo: String?): RealCall<Find2ListResponse>

    // 自动切换模块普通模式刷新
    @GET("v2/topic/discovery_v2/module_change")
    fun getFind2ModuleChange(@QueryMap parms: MutableMap<String, String>): RealCall<Find2ModuleChangeResponse>

    @GET
    fun getFindAutoRefreshModule(@Url url: String, @QueryMap params: MutableMap<String, String>): RealCall<Find2ModuleChangeResponse>

    // 上传用户标签
    @FormUrlEncoded
    @POST("/v2/topic/user_label/config")
    fun uploadNewUserLabel(@Field("gender") gender: Int, @Field("labels") labels: String, @Field("label_type") labelType: Int): RealCall<ValidGenderResponse>

    // 获取感兴趣弹版
    @GET("/v1/ironman/user_label/recommend_labels")
    fun getLabelSettingLayer(@Query("gender") gender: Int): RealCall<LabelSettingResponse>

    /**
     * Form-encoded POST taking the same type and topic_id fields as the cancel call below.
     */
    @FormUrlEncoded
    @POST("/v1/ironman/topic/appointment")
    fun appointmentTopic(@Field("type") type: Int, @Field("topic_id") topicId: String): RealCall<AppointmentResponse>

    @FormUrlEncoded
    @POST("/v1/ironman/topic/appointment_cancel")
    fun cancelAppointmentTopic(@Field("type") type: Int, @Field("topic_id") topicId: String): RealCall<CancelAppointmentResponse>

    //无聊弹框搜索
    @GET("/v1/topic_new/lists/get_by_tag")
    fun getCategoryTagTopics(@Query("tag") tag: Int, @Query("since") since: Long, @Query("count") count: Int,
                             @Query("gender") gender: Int, @Query("sort") sort: Int, @Query("query_category") queryCategory: String,
                             @Query("filter_favourite") filterFavourite: Int): RealCall<SearchCategoryResponse>

    //看渐详情接口
    @GET("/v2/topic/discovery_v2/next_module")
    fun getFindReadAgainInfo(@Query("topic_id") topicId: Long, @Query("tab_id") tabId: Long): RealCall<FindReadAgainInfo>

    /**
     * Takes only gender, unlike the tab_list call above, which also sends a location.
     */
    @GET("/v1/ironman/discovery_v2/tab_list_v2")
    fun getEnjoyComicTabs(@Query("gender") gender: Int): RealCall<EnjoyComicResponse>

    companion object {
        // Page size held in the companion; because it is a var, a change made by any caller
        // applies to every reader.
        var limit = 20 //一页多少条数据

        // Created on first access and then cached, so a later base URL change does not reach this
        // instance; without an environment service the base URL is an empty string.
        val inst: KKHomeFindInterface by lazy {
            val service = ARouter.getInstance().navigation(INetEnvironmentService::class.java)
            HomeFindRestClient.createService(KKHomeFindInterface::class.java, service?.getBaseUrl() ?: "")
        }
    }
}
