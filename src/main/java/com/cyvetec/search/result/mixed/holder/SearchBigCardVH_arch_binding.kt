/*
 * Creates a SearchBigCardVHPresent, assigns it to the holder and registers it, then links it back
 * to the holder and initializes it.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.search.result.mixed.holde.SearchBigCardVHPresent

class SearchBigCardVH_arch_binding(holder: SearchBigCardVH) {
  init {
    val present = SearchBigCardVHPresent()
    holder.present = present
    holder.addPresenter(present)

    present.setHolder(holder)
    present.init()
  }
}
