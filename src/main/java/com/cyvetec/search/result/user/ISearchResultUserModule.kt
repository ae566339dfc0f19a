/*
 * Module contract: take the initial user list and fetch further pages.
 */
package com.cyvetec.search.result.user

import com.cyvetec.search.result.SearchResultUser

interface ISearchResultUserModule {

    fun setUserList(userList: List<SearchResultUser>?)

    fun loadMoreUsers()
}
