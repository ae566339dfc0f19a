/*
 * Maps each preset tip layout to the ITipStyle class that implements it and to an integer id taken
 * from the kkTipsStyle XML attribute. getTipStyle turns that integer back into an entry by
 * scanning the values, so the ids must stay unique.
 */
package com.cyvetec.library.ui.tips

import com.cyvetec.library.ui.tips.style.ITipStyle
import com.cyvetec.library.ui.tips.style.JustTextTipStyle
import com.cyvetec.library.ui.tips.style.LRIconTipStyle
import com.cyvetec.library.ui.tips.style.RCloseTipStyle
import com.cyvetec.library.ui.tips.style.RTextArrayTipStyle
import com.cyvetec.library.ui.tips.style.RTextCloseTipStyle
import com.cyvetec.library.ui.tips.style.SubTipStyle

/**
 * 放置所有提前构造好的TipStyle，用来使用的枚举类
 */
enum class TipStyle {
    /**
     * 只有文字的样式
     */
    JUST_TEXT(JustTextTipStyle::class.java, 1),

    /**
     * 两侧带Icon的样式
     */
    WITH_NORMAL_LR_ICON(LRIconTipStyle::class.java, 2),

    /**
     * 带链接与关闭按钮的样式
     */
    WITH_LINK_AND_CLOSE(RTextCloseTipStyle::class.java, 3),

    /**
     * 带链接与右箭头的样式
     */
    WITH_LINK_AND_ARROW(RTextArrayTipStyle::class.java, 4),

    /**
     * 带关闭按钮的样式
     */
    WITH_R_CLOSE(RCloseTipStyle::class.java, 5),

    /**
     * 带右侧关闭按钮的子Tip样式
     */
    SUB_TIP_R_CLOSE(SubTipStyle::class.java, 6);

    /**
     * 样式对应的实现类
     */
    var clazz: Class<out ITipStyle>

    /**
     * 样式对应的整数标识，与xml属性中的值对应
     */
    var styleInt: Int = 0

    /**
     * Both fields are set only here, one pair per enum entry.
     */
    constructor(clazz: Class<out ITipStyle>, int: Int) {
        this.clazz = clazz
        this.styleInt = int
    }

    companion object {

        /**
         * 根据styleInt得到TipStyle，找不到时返回null
         */
        @JvmStatic
        fun getTipStyle(styleInt: Int): TipStyle? {
            // Does a linear scan and returns the first entry whose id matches, so 0 or any id
            // outside 1 to 6 returns null.
            values().forEach {
                if (it.styleInt == styleInt) {
                    return it
                }
            }
            return null
        }
    }
}
