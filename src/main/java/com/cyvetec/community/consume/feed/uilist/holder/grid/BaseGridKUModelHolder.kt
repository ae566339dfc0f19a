/*
 * Grid holder base that adds a column index and a column span. Both start at 0 and can only be set
 * inside this class.
 */
package com.cyvetec.community.consume.feed.uilist.holder.grid

import android.view.View
import com.cyvetec.community.consume.feed.uilist.holder.BaseKUModelHolder

abstract class BaseGridKUModelHolder protected constructor(itemView: View): BaseKUModelHolder(itemView) {
    /**
     * 列索引
     */
    var columnIndex = 0
        private set

    /**
     * 列数量
     */
    var columnSpan = 0
        private set
}
