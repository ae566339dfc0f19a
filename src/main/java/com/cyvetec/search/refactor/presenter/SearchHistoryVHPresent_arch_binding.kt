/*
 * Fills both holder slots of a SearchHistoryVHPresent from its holder. Each setter gets null
 * unless the holder is an instance of that slot's class.
 */
package com.cyvetec.search.refactor.presenter

import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.search.view.holder.SearchHistoryAbroadVH
import com.cyvetec.search.view.holder.SearchHistoryVH

/**
 * SearchHistoryVHPresent绑定辅助类
 *
 */
class SearchHistoryVHPresent_arch_binding(srcPresent: SearchHistoryVHPresent) {
    init {
        srcPresent.setHistoryVH(srcPresent.getHolder() as? SearchHistoryVH)
        srcPresent.setAbroadHistoryVH(srcPresent.getHolder() as? SearchHistoryAbroadVH)
    }
}
