/*
 * Hands the presenter its holder through setBannerVH as a SearchSlideBannerVH, or as null when the
 * holder is some other type.
 */
package com.cyvetec.search.refactor.presenter

import com.cyvetec.search.view.holder.SearchSlideBannerVH

class SearchSlideBannerVHPresent_arch_binding(presenter: SearchSlideBannerVHPresent) {

    init {
       
        var tmp = presenter.holder
        presenter.setBannerVH(tmp as? SearchSlideBannerVH)
        
    }

}
