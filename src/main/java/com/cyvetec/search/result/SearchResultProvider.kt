/*
 * Holds the search state that the presenter reads: keyword, source, a page starting at 1 and an
 * optional fragment.
 */
package com.cyvetec.search.result

import androidx.fragment.app.Fragment
import com.cyvetec.library.arch.base.BaseDataProvider

class SearchResultProvider : BaseDataProvider() {
    var keyword = ""
    var source = ""
    var page = 1
    var fragment: Fragment? = null

    companion object {}
}
