/*
 * For the "comInfo" search key, maps the content params' resultType to a fixed list of common-info
 * key names, or to null. CommonInfoHandler reads a "comInfo" list from the collect output.
 */
package com.cyvetec.track.horadric.operation

import com.cyvetec.library.collector.model.CollectInput
import com.cyvetec.library.collector.model.CollectItem
import com.cyvetec.library.collector.operation.Operation

/**
 * ComInfoOperation
 */
class ComInfoOperation : Operation {
    override fun collect(item: CollectItem, input: CollectInput): Any? {
        if (item.getSearchKey() != "comInfo") return null
        val type = input.contentParams?.getValue("resultType")
        // A resultType that is not a String is treated as null, so it falls to the else branch.
        return getCommonInfoKeys(if (type is String) {
            type
        } else {
            null
        })
    }

    /**
     * For example, "ReadComic" gives five keys, "BeMembershipResult" or "MemberShipCenter" give
     * three, and any other type or null gives null.
     */
    private fun getCommonInfoKeys(type: String?): List<String>? {
        return when (type) {
            "ReadComic" -> {
                listOf("comic_common", "comic_pay_common", "comic_buy_common", "vip_common", "pay_user_common")
            }
            "BeMembershipResult", "MemberShipCenter" -> {
                listOf("comic_pay_common", "pay_user_common", "vip_common")
            }
            else -> null
        }
    }
}
