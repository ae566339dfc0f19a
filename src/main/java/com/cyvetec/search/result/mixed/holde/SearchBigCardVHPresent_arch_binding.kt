/*
 * Links a SearchBigCardVHPresent's cardVH to its holder through a safe cast.
 */
package com.cyvetec.search.result.mixed.holde

import com.cyvetec.search.result.mixed.holder.SearchBigCardVH

internal class SearchBigCardVHPresent_arch_binding(presenter: SearchBigCardVHPresent) {
    init {
        presenter.cardVH = presenter.holder as? SearchBigCardVH
    }
}
