/*
 * Points the presenter's view at its holder when that holder is a SearchGuessLikeVH, and sets it
 * to null otherwise.
 */
package com.cyvetec.search.result.mixed.holder

class SearchGuessLikeVHPresent_arch_binding(searchguesslikevhpresent: SearchGuessLikeVHPresent) {
  init {
    val holder = searchguesslikevhpresent.getHolder()
    searchguesslikevhpresent.view = holder as? SearchGuessLikeVH
  }
}
