/*
 * Assigns the presenter's holder to gameHolder when it is a SearchGameVH.
 */
package com.cyvetec.search.result.mixed.holder

class SearchGameVHPresent_arch_binding(presenter: SearchGameVHPresent) {
    init {
        presenter.apply {
            gameHolder = holder as? SearchGameVH
        }
    }
}
