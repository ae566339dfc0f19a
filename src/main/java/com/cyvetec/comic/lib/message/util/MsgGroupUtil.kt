/*
 * Groups notifications by groupId. Each ungrouped notification becomes its own group item, and
 * grouped ones are merged into one item per id. The result is ordered newest first by notifyTime.
 * The instance method only delegates to the companion function.
 */
package com.cyvetec.comic.lib.message.util

import android.text.TextUtils
import com.cyvetec.comic.lib.message.model.MessageNoti
import com.cyvetec.comic.lib.message.model.MessageNotiGroupItem

class MsgGroupUtil {

    fun groupNotis(notis: List<MessageNoti>?): List<MessageNotiGroupItem> = convertMsgToGroupItems(notis)

    companion object {

        val instance by lazy { MsgGroupUtil() }

        fun convertMsgToGroupItems(notis: List<MessageNoti>?): List<MessageNotiGroupItem> {
            val resultList: MutableList<MessageNotiGroupItem> = mutableListOf()
            val groupItemMap = mutableMapOf<String?, MessageNotiGroupItem>()
            notis?.let { list ->
                list.forEach { noti ->
                    if (TextUtils.isEmpty(noti.groupId)) {
                        resultList.add(createGroupItem(noti))
                    } else {
                        val groupKey = noti.groupId ?: "default_group"
                        // The first notification for an id creates the item. Later ones are only
                        // appended through addNoti, which keeps the first item's position in the
                        // map.
                        if (groupItemMap[noti.groupId] == null) {
                            groupItemMap[groupKey] = createGroupItem(noti)
                        } else {
                            groupItemMap[noti.groupId]?.addNoti(noti)?.setGroupKey(noti.groupId)
                        }
                    }
                }
            }
            // Map items follow the standalone ones here, but the descending sort by notifyTime
            // sets the final order. A null or empty input returns an empty list.
            resultList.addAll(groupItemMap.values.toList())
            return resultList.sortedByDescending { it.notifyTime }
        }

        private fun createGroupItem(noti: MessageNoti?): MessageNotiGroupItem {
            val item = MessageNotiGroupItem().addNoti(noti)
            item.setGroupKey(noti?.groupId)
            return item
        }
    }
}
