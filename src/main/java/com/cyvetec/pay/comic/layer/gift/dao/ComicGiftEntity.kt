/*
 * Holds the display state of one gift activity: a first-show flag, click counts for the small and
 * big popups, and a first-show time.
 */
package com.cyvetec.pay.comic.layer.gift.dao

import com.cyvetec.library.base.proguard.IKeepClass

class ComicGiftEntity : IKeepClass {
    var activityId: String = "" //活动id
    var isFirstShow: Boolean = false //是否第一次显示
    var clickSmallGiftTime: Int = 0 //点击小弹窗次数
    var clickBigGiftTime: Int = 0 //点击大弹窗次数
    var firstShowTime: Long = 0L
}
