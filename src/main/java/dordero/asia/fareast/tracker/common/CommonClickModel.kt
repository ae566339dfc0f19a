/*
 * Click event record whose fields are each tagged with a @CollectKey key string and start at a
 * placeholder value, 无 for text and -99999 for positions.
 */
package dordero.asia.fareast.tracker.common

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

/**
 * BlockPos and ContentPos have no declared type, so their -99999 initializers make them Int.
 */
class CommonClickModel : BaseTrackModel(EventName) {
    companion object {
        /**
         * Passed to BaseTrackModel as this model's event name.
         */
        const val EventName = "Click"
    }


    //敲门信息
    @CollectKey(key = "ActiveType")
    private var ActiveType: String = "无"

    //元素标识
    @CollectKey(key = "EleSign")
    private var EleSign: String = "无"

    //子模块
    @CollectKey(key = "CurBlock")
    private var CurBlock: String = "无"

    //子模块位置
    @CollectKey(key = "BlockPos")
    private var BlockPos = -99999

    //内容类型
    @CollectKey(key = "ContentType")
    private var ContentType: String = "无"

    //内容ID
    @CollectKey(key = "ContentID")
    private var ContentID: String = "无"

    //内容位置
    @CollectKey(key = "ContentPos")
    private var ContentPos = -99999

    //当前页面
    @CollectKey(key = "CurPage")
    private var CurPage: String = "无"
}
