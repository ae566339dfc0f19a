/*
 * Contract for a search-result user row: bind a result and refresh its follow icon.
 */
package com.cyvetec.search.result.user

import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.search.result.SearchResultUser

interface ISearchResultUserListVH {
    fun bindData(user: SearchResultUser?)
    fun updateFollowState(user: CMUser?)
}
