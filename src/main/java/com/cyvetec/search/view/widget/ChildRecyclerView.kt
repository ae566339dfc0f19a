package com.cyvetec.search.view.widget

import com.cyvetec.image.impl.AutoScrollPlayRecyclerView
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * 吸顶后接着滚动的内层列表，与 [ParentRecyclerView] 配合使用
 */
open class ChildRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AutoScrollPlayRecyclerView(context, attrs, defStyleAttr) {

    /**
     * 内层列表已回到顶部
     */
    fun isScrollTop(): Boolean = !canScrollVertically(-1)
}
