/*
 * Visibility state for one holder; position follows the weakly held holder's adapterPosition and
 * reads -1 once the holder is collected.
 */
package com.cyvetec.library.arch.rv

import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * Des：ViewHolder可见相关数据
 */
class VisibleData {
    /** 弱引用  */
    var holderRef: WeakReference<RecyclerView.ViewHolder>? = null

    /** 是否第一次展示  */
    var firstShow = true

    /** 是否隐藏状态  */
    var hidden = false

    /**
     * Incremented on each change from hidden to shown.
     */
    var showCount = 0

    val position: Int
        get() = holderRef?.get()?.adapterPosition ?: -1
}
