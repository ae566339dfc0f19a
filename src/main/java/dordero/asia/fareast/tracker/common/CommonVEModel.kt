/*
 * Event record named CurrentImpTimes with the same fields as the click model minus ActiveType; its
 * two positions are declared Int explicitly and start at -99999, while the text fields start at 无.
 */
package dordero.asia.fareast.tracker.common

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class CommonVEModel : BaseTrackModel(EventName) {
    companion object {
        const val EventName = "CurrentImpTimes"
    }


    //元素标识
    @CollectKey(key = "EleSign")
    private var EleSign: String = "无"

    //子模块
    @CollectKey(key = "CurBlock")
    private var CurBlock: String = "无"

    //子模块位置
    @CollectKey(key = "BlockPos")
    private var BlockPos: Int = -99999

    //内容类型
    @CollectKey(key = "ContentType")
    private var ContentType: String = "无"

    //内容ID
    @CollectKey(key = "ContentID")
    private var ContentID: String = "无"

    //内容位置
    @CollectKey(key = "ContentPos")
    private var ContentPos: Int = -99999

    //当前页面
    @CollectKey(key = "CurPage")
    private var CurPage: String = "无"
}
