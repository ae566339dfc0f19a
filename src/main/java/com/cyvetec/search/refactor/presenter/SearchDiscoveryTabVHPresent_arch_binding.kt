/*
 * Copies the presenter's holder into discoverTabVH, or null when it isn't a SearchDiscoverTabVH.
 */
package com.cyvetec.search.refactor.presenter

import com.cyvetec.search.view.holder.SearchDiscoverTabVH

class SearchDiscoveryTabVHPresent_arch_binding(present: SearchDiscoveryTabVHPresent) {
  init {
    present.apply {
      discoverTabVH = getHolder() as? SearchDiscoverTabVH
    }
  }
}
