/*
 * Creates a SearchHomeHotWordVHPresent, stores and registers it on the holder, links it back, then
 * initializes it.
 */
package com.cyvetec.search.view.holder

import com.cyvetec.search.refactor.presenter.SearchHomeHotWordVHPresent

class SearchHomeHotWordVH_arch_binding {
    constructor(holder: SearchHomeHotWordVH){
        val present = SearchHomeHotWordVHPresent()
        holder.present = present
        holder.addPresenter(present)
        present.setHolder(holder)
        present.init()
    }
}
