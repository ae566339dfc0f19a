/*
 * Computes an item's pixel size from a width fixed by the column value and a height scaled by the
 * ratio.
 */
package com.cyvetec.pay.member.ui.viewholder

import com.cyvetec.library.businessbase.util.UIUtil

class MemberListUtil {
    companion object {
        fun getItemSize(column: Int, ratio: Float): Pair<Int, Int> {
            // Column 48 gives 165dp and any other value 109dp; with a 300px width and ratio 1.32
            // the height is 396, truncated to an Int.
            val width = if (column == 48) UIUtil.dpToPx(165f) else UIUtil.dpToPx(109f)
            val height = (width.times(ratio)).toInt()
            return Pair(width, height)
        }
    }
}
