/*
 * Holds one help page's icon, text and button label, filled in by buildHelpItems.
 */
package com.cyvetec.comic.topictest.topiccouponmodule

import android.graphics.drawable.Drawable

// 等券使用帮助弹层数据模型
class WaitCouponHelpItemInfo {
    var icon: Drawable? = null
    var content: String = ""
    var buttonText: String = ""
}
