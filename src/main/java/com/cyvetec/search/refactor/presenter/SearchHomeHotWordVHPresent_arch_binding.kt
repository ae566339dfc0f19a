/*
 * Links a SearchHomeHotWordVHPresent to its holder. The cast yields null unless getHolder() is a
 * SearchHomeHotWordVH.
 */
package com.cyvetec.search.refactor.presenter

import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.search.view.holder.SearchHomeHotWordVH

/**
 * SearchHomeHotWordVHPresent绑定辅助类
 *
 */
class SearchHomeHotWordVHPresent_arch_binding(srcPresent: SearchHomeHotWordVHPresent) {
    init {
        srcPresent.setHotWordVH(srcPresent.getHolder() as? SearchHomeHotWordVH)
    }
}
