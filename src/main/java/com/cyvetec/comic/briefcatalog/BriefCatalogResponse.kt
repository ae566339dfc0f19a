/*
 * Gson model of a topic catalog response: the server supplies the sort, topic info, flat comic
 * list, seasons and pay info. The topic id, titles, sort label, sort icon and continue-read id are
 * computed from topicInfo and sort, each with a fallback when data is missing. setFrom() copies a
 * source value onto every comic, both flat and inside seasons. equals, hashCode and toString cover
 * only the five constructor fields, so from and emptyText do not affect equality.
 */
package com.cyvetec.comic.briefcatalog

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.API.topicnew.Comic
import com.cyvetec.comic.rest.model.API.topicnew.PayInfo
import com.cyvetec.comic.rest.model.API.topicnew.TopicInfo
import com.cyvetec.library.client.model.comment.R

/**
 * [功能说明]
 *  漫画目录服务端响应
 */
class BriefCatalogResponse (
    /**
     * 排序方式
     */
    @SerializedName("sort")
    var sort: Int = 0,
    /**
     * 主题信息
     */
    @SerializedName("topic_info")
    val topicInfo: TopicInfo? = null,
    /**
     * 目录信息
     */
    @SerializedName("comics")
    val comics: List<Comic> = ArrayList(),
    /**
     * 季/卷信息
     */
    @SerializedName("season")
    val season: List<ComicSeason> = ArrayList(),
    /**
     * 付费信息
     */
    @SerializedName("pay_info")
    private val payInfo: PayInfo? = null
) {
    /**
     * 来源
     */
    @Expose(deserialize = false, serialize = false)
    private var from: Int = 0
    /**
     * 触发页
     */
    @Expose(deserialize = false, serialize = false)
    var emptyText: String = "无"
    /**
     * 主题id
     */
    val topicId: Long
        get() = (topicInfo?.id ?: 0).toLong()
    /**
     * 主题标题
     */
    val topicTitle: String
        get() = topicInfo?.title ?: ""
    /**
     * 展示标题
     */
    val displayTitle: String
        get() = topicInfo?.title ?: "无"
    /**
     * 排序按钮
     */
    val orderTextRes: Int
        get() = if (isReverseOrder) R.string.order_reverse else R.string.order_positive
    /**
     * 排序按钮图标
     */
    val orderIconRes: Int
        get() = if (isReverseOrder) R.drawable.topic_detail_comic_order_reverse else R.drawable.topic_detail_comic_order_positive
    /**
     * 最近一话
     */
    val continueReadComicId: Long
        get() = (topicInfo?.continueReadComic?.comicId ?: -1).toLong()

    /**
     * 设置来源，并同步到所有漫画
     */
    fun setFrom(from: Int) {
        // Flat comics and season comics are separate objects here, so both lists must be updated
        // for every comic to carry the source.
        this.from = from
        for (comic in comics) {
            comic.from = from
        }
        for (comicSeason in season) {
            // A season with a null comic list is skipped through orEmpty().
            for (comic in comicSeason.comics.orEmpty()) {
                comic.from = from
            }
        }
    }

    /**
     * 主题是否免费
     */
    fun isTopicFree(): Boolean = topicInfo?.isFree ?: false

    /**
     * 是否反转
     */
    val isReverseOrder: Boolean
        get() = sort == 0

    /**
     * pending状态且comics为空
     */
    fun isPendingEmpty(): Boolean =
        ("pending" == topicInfo?.status) && comics.isEmpty()

    /**
     * 遍历{comics}判断是否存在{comicId}且该{comic}已读
     *
     * @param comicId 漫画id
     * @return 是否存在{comicId}且该{comic}已读
     */
    fun hasReadComic(comicId: Long): Boolean {
        // Scans only the flat comics list, not the seasons, and the first comic with a matching id
        // decides the result; if none matches it returns false.
        for (i in 0 until comics.size) {
            val comic = comics[i]
            if (comic?.id == comicId) {
                return comic.hasRead
            }
        }
        return false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BriefCatalogResponse) return false

        if (sort != other.sort) return false
        if (topicInfo != other.topicInfo) return false
        if (comics != other.comics) return false
        if (season != other.season) return false
        if (payInfo != other.payInfo) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same five fields that equals compares, using 31 as the multiplier, so equal
        // objects hash the same.
        var result = sort
        result = 31 * result + (topicInfo?.hashCode() ?: 0)
        result = 31 * result + comics.hashCode()
        result = 31 * result + season.hashCode()
        result = 31 * result + (payInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BriefCatalogResponse(sort=$sort, topicInfo=$topicInfo, comics=$comics, season=$season, payInfo=$payInfo)"
    }

}
