/*
 * Request body holding a string receive switch and a list of message group IDs, turned into JSON
 * through GsonUtil.toJsonLegacy.
 */
package com.cyvetec.comic.lib.message.model

import com.cyvetec.library.base.utils.GsonUtil

class MsgReceiveConfigBody {
    // 接收消息开关
    var receiveSwitch: String = "0"

    // 消息组ID列表
    var receiveList: MutableList<String> = ArrayList()

    fun toJson(): String {
        return GsonUtil.toJsonLegacy(this)
    }
}
