/*
 * Creates and registers the holder's presenter, and sets the holder before init so that init can
 * read it back.
 */
package com.cyvetec.search.result.mixed.holder

class SearchGuessLikeVH_arch_binding(searchguesslikevh: SearchGuessLikeVH) {
  init {
    val present = SearchGuessLikeVHPresent()
    searchguesslikevh.present = present
    searchguesslikevh.addPresenter(present)
    present.setHolder(searchguesslikevh)
    present.init()
  }
}
