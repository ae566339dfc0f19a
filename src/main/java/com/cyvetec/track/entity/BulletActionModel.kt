/*
 * Event model for bullet-comment actions whose text fields default to "无"; isValid() returns true
 * whatever the fields hold, so no field is required.
 */
package com.cyvetec.track.entity

import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.entity.BaseModel

/**
 *  弹幕行为
 */
class BulletActionModel(
    var eventType: EventType
) : BaseModel(eventType) {
    var TriggerPage: String? = "无"  //触发弹幕的页面
    var Action: String? = "无"  //点击的内容
    var ContentID: String? = "无"  //点击的内容ID
    var IfMagicBulletCurtain: Boolean = false   // 是否为魔法弹幕

    override fun isValid(): Boolean {
        return true
    }
}
