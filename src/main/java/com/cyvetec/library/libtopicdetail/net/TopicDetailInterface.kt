/*
 * Declares the topic-detail endpoints as GET requests with query parameters, each returning a
 * RealCall for the caller to enqueue. Retrofit leaves out null query values, so an isNewDevice
 * left at null is not sent.
 */
package com.cyvetec.library.libtopicdetail.net

import com.cyvetec.library.libtopicdetail.bean.CustomizeShareListResponse
import com.cyvetec.library.libtopicdetail.bean.TopicCatalogueList
import com.cyvetec.library.libtopicdetail.bean.TopicDetail
import com.cyvetec.library.net.call.RealCall
import retrofit2.http.GET
import retrofit2.http.Query

interface TopicDetailInterface {
    /**
     * 获取专题详细信息
     *
     * @param topicId
     * @return 专题详情
     */
    @GET("v2/topic/topic_detail")
    fun topicDetail(
        @Query("topic_id") topicId: String,
        @Query("gender") gender: String?,
        @Query("is_new_device") isNewDevice: Boolean? = null
    ): RealCall<TopicDetail>

    /**
     * 获取目录列表
     *
     * @param topicId
     * @return 目录列表数据
     */
    @GET("v2/topic/topic_catalogue/list")
    fun topicCatalogueList(
        @Query("topic_id") topicId: String,
        @Query("sort") sort: String,
        @Query("sort_action") sortAction: String
    ): RealCall<TopicCatalogueList>

    /**
     * The leading slash makes Retrofit resolve this path from the host root instead of below any
     * path in the base URL.
     */
    @GET("/v1/share/content/third")
    fun getCustomizeShareList(
        @Query("share_content") shareContent: Int,
        @Query("subject_id") subject_id: Long
    ): RealCall<CustomizeShareListResponse>

    /**
     * 单例
     */
    companion object {
        // Built through RestClient on first access and reused after that; it is a separate
        // instance from the one TopicDetailApiClient holds.
        val inst by lazy {
            RestClient.create(
                TopicDetailInterface::class.java
            )
        }
    }
}
