/*
 * Links the presenter to its holder; a holder of any other type leaves the view null.
 */
package com.cyvetec.search.view.adapter

class SearchAuthorVHPresent_arch_binding(present: SearchAuthorVHPresent) {
    init {
        val h = present.getHolder()
        present.setView(h as? SearchAuthorVH)
    }
}
