/*
 * Event model for a module exposure on a comic page, filled by assigning its properties directly.
 * The custom setters only store the value, and create() casts the base instance for
 * EventType.ComicPageModuleEXP.
 */
package com.cyvetec.track.entity

import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.entity.BaseModel

class ComicPageModuleEXPModel: BaseModel {
    var ComicID: Long = 0  //漫画ID
        set(ComicID) {
            field = ComicID
        }
    var TopicID: Long = 0
        set(TopicID) {
            field = TopicID
        }  //专题ID
    var TabModuleType = "无"  //模块类型
        set(TabModuleType) {
            field = TabModuleType
        }
    /**
     * Stored as text with "0" as its default, not as a Boolean.
     */
    var IsPostBelow: String = "0"
        set(value) {
            field = value
        }

    constructor(type: EventType) : super(type)

    companion object {
        fun create(): ComicPageModuleEXPModel {
            return BaseModel.create(EventType.ComicPageModuleEXP) as ComicPageModuleEXPModel
        }

        /**
         * 推荐帖子模块
         */
        const val RECOMMEND_POST = "推荐帖子模块"

        /**
         * 双排feed
         */
        const val DOUBLE_POST = "双排feed"
    }
}
