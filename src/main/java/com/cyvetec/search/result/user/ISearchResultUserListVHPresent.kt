/*
 * Callbacks that a user row forwards its clicks to, plus the conversion of a search result into
 * the CMUser that the row renders.
 */
package com.cyvetec.search.result.user

import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.library.navaction.model.ParcelableNavActionModel
import com.cyvetec.search.result.SearchResultUser

interface ISearchResultUserListVHPresent {

    fun onItemPositionClick(position: Int)
    fun onActionClick(action: ParcelableNavActionModel?)
    fun onFollowClick(user: CMUser?)
    fun convertToCMUser(data: SearchResultUser?): CMUser?
}
