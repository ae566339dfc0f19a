/*
 * Presenter contract for the VIP user card. It loads the card and handles three kinds of clicks:
 * on an account user, on a community user that may be null, and on a comic at a position.
 */
package com.cyvetec.search.result.mixed.holder

import com.cyvetec.comic.rest.model.SearchComic
import com.cyvetec.community.bean.local.CMUser
import com.cyvetec.library.account.api.model.User

interface ISearchVipUserCardVHPresent {

    fun loadVipUserCard()

    fun onVipUserClick(user: User)

    fun onVipUserCMClick(user: CMUser?)

    fun onVipUserComicClick(comic: SearchComic, position: Int)
}
