/*
 * Gson-mapped data for one dropped card. Several JSON keys differ from the property names:
 * viewComicSecond becomes readComicTimeLimit, comicChapterId becomes comicId, and comicTopicId
 * becomes topicId. subjectType is private and is exposed only as a label through getCardTypeName.
 */
package com.cyvetec.pay.comic.gamecard.model

import com.google.gson.annotations.SerializedName

/**
 * Des: 漫画掉落的卡片信息
 */
data class ComicDropCardInfo(
    @SerializedName("cardId")
    val cardId: Long = 0,
    @SerializedName("dropPosition")
    val dropPosition: Int = 0,
    @SerializedName("viewComicSecond")
    val readComicTimeLimit: Long = 0,
    @SerializedName("imgConfig")
    val imageConfigure: ImageConfigure? = null,
    @SerializedName("cardName")
    val cardName: String? = null,
    @SerializedName("subjectType")
    private val subjectType: Int = 0,
    @SerializedName("subjectId")
    val subjectId: Long = 0,
    @SerializedName("subjectName")
    val subjectName: String? = null,
    @SerializedName("comicChapterId")
    val comicId: Long = 0,
    @SerializedName("comicChapterName")
    val comicName: String? = null,
    @SerializedName("comicTopicId")
    val topicId: Long = 0,
    @SerializedName("comicTopicName")
    val topicName: String? = null
) {
    /**
     * Maps the values 0, 3 and 4 to their labels, and any other value (for example 1) to "".
     * Because subjectType defaults to 0, a missing field yields the topic-card label.
     */
    fun getCardTypeName(): String {
        return when (subjectType) {
            0 -> "专题卡"   // 专题卡片
            3 -> "剧情卡"   // 剧情卡片
            4 -> "活动卡"   // 活动卡片
            else -> ""
        }
    }
}
