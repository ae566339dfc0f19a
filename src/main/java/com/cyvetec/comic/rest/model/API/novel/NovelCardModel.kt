/*
 * Models a novel recommendation card parsed from JSON, carrying either one novel in novel or a
 * list in novels. tabModuleType maps cardType to a fixed label, and novelTwo splits the list into
 * child cards of two novels each that share this card's title, link and type.
 */
package com.cyvetec.comic.rest.model.API.novel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.cyvetec.comic.rest.model.recommend.RecommendReason
import com.cyvetec.library.base.utils.CollectionUtils

class NovelCardModel {

    @SerializedName("type")
    var cardType: Int = -1
    @SerializedName("title")
    var title: String? = null
    @SerializedName("link")
    var moreUrl: String? = null
    @SerializedName("labelImg")
    var labelImg: String? = null
    @SerializedName("novelInfo")
    var novel: NovelBean? = null
    @SerializedName("novels")
    var novels: List<NovelBean>? = null
    @Expose(serialize = false, deserialize = false)
    var reasonList: List<RecommendReason>? = null
    var isCacheData: Boolean = false

    val tabModuleType: String?
        get() {
            when (cardType) {
                NovelCardType.CARD_TYPE_ORG -> {
                    return "漫画原著模块"
                }
                NovelCardType.CARD_TYPE_SIMILAR -> {
                    return "小说相似推荐模块"
                }
                else -> {
                    return "无"
                }
            }
        }

    val novelTwo: List<NovelCardModel>
        get() {
            val newList = ArrayList<NovelCardModel>()
            // Integer division drops an odd last novel: 5 novels give pairCount 2 and sublists
            // [0,2) and [2,4), so the fifth is left out; with fewer than 2 novels the loop never
            // reaches novels!!.
            val pairCount = CollectionUtils.sizeOf(novels) / 2
            var i = 0
            while (i < pairCount) {
                // subList returns a view backed by novels, not a copy; labelImg, novel, reasonList
                // and isCacheData are not carried into the child cards.
                val novelList = novels!!.subList(2 * i, 2 * (i + 1))
                val model = NovelCardModel()
                model.title = title
                model.moreUrl = moreUrl
                model.cardType = cardType
                model.novels = novelList
                newList.add(model)
                i++
            }
            return newList
        }
}
