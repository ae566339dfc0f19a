/*
 * View side of the author item: the presenter pushes a bound user here.
 */
package com.cyvetec.search.view.adapter

import com.cyvetec.search.result.SearchResultUser

interface ISearchAuthorVH {
    fun bindUser(user: SearchResultUser)
}
