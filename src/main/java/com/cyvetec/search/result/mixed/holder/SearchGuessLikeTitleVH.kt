/*
 * Inflates the guess-you-like title layout as a row holder with no binding logic of its own.
 */
package com.cyvetec.search.result.mixed.holder

import android.view.ViewGroup
import com.cyvetec.library.search.R

class SearchGuessLikeTitleVH(parent: ViewGroup,
                             res: Int) : BaseSearchHolder<Int>(parent, res) {

    companion object {
        fun create(parent: ViewGroup) = SearchGuessLikeTitleVH(parent, R.layout.holder_guess_you_like)
    }
}
