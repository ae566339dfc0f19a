/*
 * Page-open event record carrying content type and ID, the previous block and clicked element, and
 * the current page, each tagged with a @CollectKey key and starting at the placeholder 无.
 */
package dordero.asia.fareast.tracker.common

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class CommonPageOpenModel : BaseTrackModel(EventName) {
    companion object {
        const val EventName = "CommonPageOpen"
    }

    //内容类型
    @CollectKey(key = "ContentType")
    private var ContentType: String = "无"

    //内容ID
    @CollectKey(key = "ContentID")
    private var ContentID: String = "无"

    //上个子模块
    @CollectKey(key = "PreBlock")
    private var PreBlock: String = "无"

    //上个点击元素
    @CollectKey(key = "PreClick")
    private var PreClick: String = "无"

    //当前页面
    @CollectKey(key = "CurPage")
    private var CurPage: String = "无"

}
