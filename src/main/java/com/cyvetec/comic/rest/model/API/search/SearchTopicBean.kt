package com.cyvetec.comic.rest.model.API.search

import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.SearchBaseModel
import com.cyvetec.comic.rest.model.ContinueReadComic
import com.cyvetec.comic.rest.model.recommend.RecommendReason
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.search.result.SearchResultUser

/**
 * 搜索结果的主题模型
 */
data class SearchTopicBean(
        @SerializedName("id")
        var id: Long = 0,
        @SerializedName("title")
        var title: String?,//主题标题
        @SerializedName("vertical_image_url")
        var imageUrl :String?,//主题图片
        @SerializedName("comics_count")
        var comicsCount: Int = 0,
        @SerializedName("description")
        var description :String ?,//主题描述
        @SerializedName("recommend_text")
        var recommendText :String?,//编辑推荐理由
        @SerializedName("one_sentence")
        var oneSentence :String ?,//一句话介绍
        @SerializedName("recommend_reason")
        var recommendReason :RecommendReason ?,//晚点订阅推荐理由
        @SerializedName("category")
        var category: List<String>?,//晚点订阅，分类
        @SerializedName("favourite_count")
        var favouriteCount: Long = 0,//收藏数
        @SerializedName("continueReadComic")
        var continueReadComic: ContinueReadComic?,//上次看到，用户浏览记录;
        @SerializedName("action_type")
        var actionType: ParcelableNavActionModel?,//action type
        @SerializedName("is_outer")
        var isOuter: Boolean = false,
        @SerializedName("outer_topic_info")
        var outerTopicInfo: OuterTopicBean?,//外部专题书籍信息
        @SerializedName("authors")
        var authors: List<SearchResultUser>?
) : SearchBaseModel()
