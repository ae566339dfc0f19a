/*
 * Links a SearchRankVHPresent to its holder. The cast yields null unless getHolder() is a
 * SearchRankVH.
 */
package com.cyvetec.search.refactor.presenter

import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.search.view.holder.SearchRankVH

/**
 * SearchRankVHPresent绑定辅助类
 *
 */
class SearchRankVHPresent_arch_binding(srcPresent: SearchRankVHPresent) {
    init {
        srcPresent.setRankVH(srcPresent.getHolder() as? SearchRankVH)
    }
}
