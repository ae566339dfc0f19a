/*
 * Holds the search state the user tab shares: keyword, resultType and the since paging cursor.
 */
package com.cyvetec.search.result.user

import com.cyvetec.library.arch.base.BaseDataProvider

class SearchResultUserProvider : BaseDataProvider() {
    companion object {}

    var since: Long = 0
    var keyword: String = ""
    var resultType: Int = 1
}
