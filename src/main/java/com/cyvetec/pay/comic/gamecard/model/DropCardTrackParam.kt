/*
 * Mutable holder for tracking fields. Each fill method overwrites fields in place and returns
 * this, so a new instance can be filled and passed straight to trackVisitCard or trackCardClick.
 * Both fill methods set the same fixed curPage and buttonName.
 */
package com.cyvetec.pay.comic.gamecard.model

import com.cyvetec.comic.rest.model.API.ComicDetailResponse
import com.cyvetec.pay.comic.gamecard.helper.UserDropGameCardManager

/**
 * Des: 记录埋点相关的参数
 */
class DropCardTrackParam(
    var curPage: String? = null,
    var buttonName: String? = null,
    var topicName: String? = null,
    var topicId: Long = 0,
    var materialName: String? = null,
    var materialId: String? = null,
    var comicId: Long = 0,
    var comicName: String? = null,
    var cardType: String? = null,
    var cardName: String? = null,
    var userLevel: String? = null
) {
    fun fillFromCardInfo(dropCardInfo: ComicDropCardInfo): DropCardTrackParam {
        curPage = "漫画掉落卡片"
        // Taken from the cached dropLevel. It is "" when no property is cached or dropLevel is
        // null.
        userLevel = UserDropGameCardManager.getCardProperty()?.dropLevel?.toString() ?: ""
        buttonName = "点击漫画掉卡入口"
        // 专题信息
        topicId = dropCardInfo.topicId
        topicName = dropCardInfo.topicName
        // 素材信息
        materialId = dropCardInfo.subjectId.toString()
        materialName = dropCardInfo.subjectName
        // 漫画信息
        comicId = dropCardInfo.comicId
        comicName = dropCardInfo.comicName
        // 卡片类型信息
        cardType = dropCardInfo.getCardTypeName()
        cardName = dropCardInfo.cardName

        return this
    }

    /**
     * Sets only the topic and comic fields. The material and card fields keep their earlier
     * values, which are null on a fresh instance.
     */
    fun fillFromComicDetail(comic: ComicDetailResponse): DropCardTrackParam {
        curPage = "漫画掉落卡片"
        userLevel = UserDropGameCardManager.getCardProperty()?.dropLevel?.toString() ?: ""
        buttonName = "点击漫画掉卡入口"
        // 专题信息
        topicId = comic.topicId
        topicName = comic.topicName
        // 漫画信息
        comicId = comic.comicId
        comicName = comic.comicName

        return this
    }
}
