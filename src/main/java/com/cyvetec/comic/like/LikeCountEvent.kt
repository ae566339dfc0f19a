/*
 * Event carrying like counts keyed as "targetType_targetId"; LikeCountManager builds and posts it.
 */
package com.cyvetec.comic.like

import com.cyvetec.comic.rest.model.API.LikeItem
import com.cyvetec.library.businessbase.event.BaseEvent

class LikeCountEvent(private val likeInfoMap: Map<String, LikeItem?>) : BaseEvent() {
    fun getLikeInfoMap(): Map<String, LikeItem?> = likeInfoMap
}
