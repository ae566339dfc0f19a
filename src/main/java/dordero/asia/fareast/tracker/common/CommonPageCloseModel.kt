/*
 * Page-close event record with a content type, a content ID and a usetime Long, all starting at
 * the placeholders 无 or -99999.
 */
package dordero.asia.fareast.tracker.common

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class CommonPageCloseModel : BaseTrackModel(EventName) {
    companion object {
        const val EventName = "CommonPageClose"
    }

    //内容类型
    @CollectKey(key = "ContentType")
    private var ContentType: String = "无"

    //内容ID
    @CollectKey(key = "ContentID")
    private var ContentID: String = "无"

    //使用时间
    @CollectKey(key = "usetime")
    private var usetime: Long = -99999
}
