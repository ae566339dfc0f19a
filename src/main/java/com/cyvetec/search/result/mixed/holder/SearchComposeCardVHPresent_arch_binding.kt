/*
 * Casts the presenter's holder into the matching typed field; the other field becomes null.
 */
package com.cyvetec.search.result.mixed.holder

class SearchComposeCardVHPresent_arch_binding(presenter: SearchComposeCardVHPresent) {
    init {
        presenter.apply {
            normalHolder = holder as? SearchComposeCardNormalVH
            userHolder = holder as? SearchComposeCardUserVH
        }
    }
}
