/*
 * For the "transmitInfo" search key, takes the transmit keys chosen by resultType and looks each
 * one up in the track context. It returns the JSON strings of the values it finds, or null when
 * none is found. EventContentHandler copies a "transmitInfo" list into the event's transmitData.
 */
package com.cyvetec.track.horadric.operation

import com.cyvetec.library.base.utils.GsonUtil
import com.cyvetec.library.collector.model.CollectInput
import com.cyvetec.library.collector.model.CollectItem
import com.cyvetec.library.collector.operation.Operation
import com.cyvetec.library.collector.trackcontext.TrackContextFinder

class TransmitInfoOperation : Operation {
    override fun collect(item: CollectItem, input: CollectInput): Any? {
        if (item.getSearchKey() != "transmitInfo") return null
        val resultType = input.contentParams?.getValue("resultType")
        // The list is created lazily, so the result is null rather than an empty list when nothing
        // is found.
        var list: MutableList<String>? = null
        getTransmitInfo(if (resultType is String) resultType else null)
                ?.forEach {
                    // Keys whose context value is null are skipped. For example, for ReadComic
                    // with only ad_info present, the result is a one-element list.
                    TrackContextFinder.getValueByContext(input.trackContext, it)?.run {
                        if (list == null) {
                            list = mutableListOf()
                        }
                        list?.add(GsonUtil.toJson(this))
                    }
                }
        return list
    }

    /**
     * Only "ReadComic" has keys. Any other type returns null, so the loop above never runs.
     */
    private fun getTransmitInfo(type: String?): List<String>? {
        return when (type) {
            "ReadComic" -> {
                listOf("discovery", "ad_info")
            }
            else -> null
        }
    }
}
