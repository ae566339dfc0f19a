/*
 * Links a SearchDiscoveryVHPresent to its view holder by casting getHolder() to SearchDiscoveryVH.
 * If the holder is another type, discoveryVH stays null.
 */
package com.cyvetec.search.refactor.presenter

import com.cyvetec.library.arch.rv.BaseArchViewHolder
import com.cyvetec.search.view.holder.SearchDiscoveryVH

/**
 * SearchDiscoveryVHPresent绑定辅助类
 *
 */
class SearchDiscoveryVHPresent_arch_binding(srcPresent: SearchDiscoveryVHPresent) {
    init {
        srcPresent.discoveryVH = srcPresent.getHolder() as? SearchDiscoveryVH
    }
}
