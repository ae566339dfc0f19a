/*
 * Maps one page of the book-shelf list from JSON. It holds a since cursor, counts, the main and
 * recommended lists, the wait text and a pay-tab item, and defines value equality over all seven
 * fields.
 */
package com.cyvetec.user.bookshelf.model

import com.google.gson.annotations.SerializedName

/**
 * model: 收藏列表
 *
 */
class BookShelfResponse {
    @SerializedName("since")
    val since = 0L

    @SerializedName("favourite_count")
    val favouriteCount = 0

    @SerializedName("favourite_less_count")
    val favouriteLessCount = 0

    @SerializedName("list")
    val list: List<BookShelfModel>? = null

    @SerializedName("recommend_list")
    val recommendList: List<BookShelfModel>? = null

    @SerializedName("wait_text")
    val waitText: String? = null

    @SerializedName("pay_tab_show_item")
    val payTabShowItem: FilterFreeModel? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is BookShelfResponse) return false

        // Comparing the lists relies on each element's own equals, so two responses with matching
        // data can still differ if their elements compare by identity.
        return since == other.since &&
                favouriteCount == other.favouriteCount &&
                favouriteLessCount == other.favouriteLessCount &&
                list == other.list &&
                recommendList == other.recommendList &&
                waitText == other.waitText &&
                payTabShowItem == other.payTabShowItem
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31, and nulls count as 0. A response with all defaults hashes to
        // 0, since 0L.hashCode() is 0.
        var result = since.hashCode()
        result = 31 * result + favouriteCount
        result = 31 * result + favouriteLessCount
        result = 31 * result + (list?.hashCode() ?: 0)
        result = 31 * result + (recommendList?.hashCode() ?: 0)
        result = 31 * result + (waitText?.hashCode() ?: 0)
        result = 31 * result + (payTabShowItem?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The log output labels waitText as tipText, so search logs for that name.
        return "BookShelfResponse(since=$since, favouriteCount=$favouriteCount, favouriteLessCount=$favouriteLessCount, list=$list, recommendList=$recommendList, tipText=$waitText, payTabShowItem=$payTabShowItem)"
    }
}
