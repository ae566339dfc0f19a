/*
 * Records entry to the tag edit page as a VisitPersonTagEditPage event. The create method builds
 * it directly, and TriggerPage is fixed to UserPage.
 */
package com.cyvetec.track.entity

import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.entity.BaseModel

// 进入标签编辑页埋点，触发页为用户页
class VisitPersonTagEditPageModel(type: EventType) : BaseModel(type) {

    private val TriggerPage = "UserPage"

    companion object {
        fun create(): VisitPersonTagEditPageModel {
            return VisitPersonTagEditPageModel(EventType.VisitPersonTagEditPage)
        }
    }

}
