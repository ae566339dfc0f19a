/*
 * Tracking event model for a collection detail page with seven nullable string fields, each tagged
 * with a CollectKey and defaulting to "无". It overrides the base class's trackTarget with a fixed
 * value.
 */
package com.cyvetec.track.model

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 *   @Description:进入合集详情页
 *
 */
class VisitCollectionDetailsModel : BaseTrackModel(EventName) {

    companion object {
        const val EventName = "VisitCollectionDetails"
    }

    @CollectKey(key = "TriggerPage")
    // 触发页面
    var TriggerPage: String? = "无"

    @CollectKey(key = "ReadUserRole")
    // 用户角色
    var ReadUserRole: String? = "无"

    @CollectKey(key = "CollectionID")
    // 内容ID
    var CollectionID: String? = "无"

    @CollectKey(key = "CollectionName")
    // 内容名称，取对应值
    var CollectionName: String? = "无"

    @CollectKey(key = "TabModuleType")
    // tab标签模块
    var TabModuleType: String? = "无"

    @CollectKey(key = "AggregationType")
    // 聚合标签，取值对应标签名
    var AggregationType: String? = "无"

    @CollectKey(key = "CurPage")
    // 当前页面
    var CurPage: String? = "无"

    /**
     * Returns a constant in place of the base class's trackTarget result, whatever the field
     * values are.
     */
    override fun trackTarget(): Int {
        return 5
    }
}
