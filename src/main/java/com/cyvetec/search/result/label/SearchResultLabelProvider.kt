/*
 * Holds the keyword and labelId cursor read by the label module and row presenter.
 */
package com.cyvetec.search.result.label

import com.cyvetec.library.arch.base.BaseDataProvider

class SearchResultLabelProvider(): BaseDataProvider() {

    var keyword = ""
    var page = 1
    var labelId = 0L

    companion object {

    }
}
