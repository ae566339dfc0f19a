/*
 * Builds the TopicPageImp event through chained setters on private fields. Each setter returns
 * this, so the calls can be linked after create. Most string setters turn null or empty input into
 * 无, while topicID and TabModuleID store their argument unchanged.
 */
package com.cyvetec.track.entity

import android.text.TextUtils
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.entity.BaseModel

class TopicPageImpModel internal constructor(type: EventType) : BaseModel(type) {

    private var TopicID: Long = 0L
    private var VideoID = "无"
    private var TopicName = "无"
    private var TabModuleType = "无"//Tab 模块类型
    private var TabModuleID = "无"//Tab 模块 ID
    private var TabModuleTitle = "无"//Tab 模块名称

    fun videoID(videoID: String): TopicPageImpModel {
        // TextUtils.isEmpty counts both null and "" as empty, so videoID("") leaves VideoID as 无.
        if (TextUtils.isEmpty(videoID)) {
            VideoID = "无"
            return this
        }
        this.VideoID = videoID
        return this
    }

    fun topicID(topicId: Long): TopicPageImpModel {
        TopicID = topicId
        return this
    }

    fun TabModuleID(tabModuleID: String): TopicPageImpModel {
        this.TabModuleID = tabModuleID
        return this
    }

    fun topicName(s: String?): TopicPageImpModel {
        if (TextUtils.isEmpty(s)) {
            TopicName = "无"
            return this
        }
        // The !! cannot throw here, because the isEmpty check above has already returned for null.
        this.TopicName = s!!
        return this
    }

    fun tabModuleType(s: String?): TopicPageImpModel {
        if (TextUtils.isEmpty(s)) {
            TabModuleType = "无"
            return this
        }
        this.TabModuleType = s!!
        return this
    }

    fun tabModuleTitle(s: String?): TopicPageImpModel {
        if (TextUtils.isEmpty(s)) {
            TabModuleTitle = "无"
            return this
        }
        this.TabModuleTitle = s!!
        return this
    }


    companion object {
        /**
         * Candidate values for tabModuleType.
         */
        val TYPE_SINGLE_IMAGE = "单图模块"
        val TYPE_POST_GROUP = "帖子组合模块"

        fun create(): TopicPageImpModel? {
            // Obtained from BaseModel.create and cast to this class.
            return BaseModel.create(EventType.TopicPageImp) as TopicPageImpModel
        }
    }
}
