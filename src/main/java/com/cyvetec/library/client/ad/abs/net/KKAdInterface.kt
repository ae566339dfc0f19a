/*
 * Retrofit declarations for the ad endpoints: the ad-buyout check, two forms of the ad show
 * request, ad material caching, and the points-mall sponsored content lists. Calls return RealCall
 * objects that callers run; the untyped list endpoints return Any? with wildcards suppressed.
 */
package com.cyvetec.library.client.ad.abs.net

import com.cyvetec.ad.model.AdCacheMaterialResponse
import com.cyvetec.ad.model.AdShowResponse
import com.cyvetec.library.net.call.RealCall
import com.cyvetec.pay.model.ComicAdPayInfoResponse
import org.json.JSONObject
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface KKAdInterface {

    @GET("/v2/comicbuy/adv/can_program_adv")
    fun isForbiddenProgramAdv(@Query("comic_id") comic_id: Long): RealCall<ComicAdPayInfoResponse>

    /**
     * Form-encoded POST; each nullable field is sent under the snake_case name given in its
     * annotation.
     */
    @FormUrlEncoded
    @POST("/v3/ad/show")
    fun adShow(
        @Field("ad_pos_id") adPosId: String?,
        @Field("original_ua") originalUa: String?,
        @Field("param_map") paramMap: String?,
        @Field("gender") gender: String?,
        @Field("personal_forbid") personal_forbid: Boolean,
        @Field("ad_pos_request_infos") adPosRequestInfos: String?,
        @Field("device_info") deviceInfo: JSONObject?
    ): RealCall<AdShowResponse>

    /**
     * Same endpoint as adShow, but the caller supplies every form field through the map.
     */
    @FormUrlEncoded
    @POST("/v3/ad/show")
    fun rewardAdShow(@FieldMap paramMap: Map<String, String>): RealCall<AdShowResponse>

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path, while
     * the other paths, which start with a slash, resolve from the host root.
     */
    @POST("v3/ad/material/cache")
    fun adMaterialCache(): RealCall<AdCacheMaterialResponse>

    /**
     * 积分商城获取赞助内容列表
     */
    @GET("/v3/ad/gift/activity/list")
    fun getAdGiftKeywordList(): RealCall<@JvmSuppressWildcards Any?>

    /**
     * 积分商城获取赞助内容详细信息
     */
    @GET("/v3/ad/gift/deliver_content/list")
    fun queryDetailGiftInfo(@Query("keyword_id") keywordId: Long, @Query("activity_id") activityId: Long): RealCall<@JvmSuppressWildcards Any?>

}
