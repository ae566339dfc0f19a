/*
 * Declares the tracking surface a card container exposes to its cards: page and tab names used in
 * reports, a switch for tracking, group click reporting with or without a card, a login scene
 * report and routing to a comic chapter.
 */
package com.cyvetec.comic.business.find.recmd2

import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel
import com.cyvetec.navigation.action.INavAction

interface IFindTrack {

    val thirdTabName: String?

    val trackPage: String?

    val pageNameOrNone: String?

    val viewMoreName: String

    val isTrackEnabled: Boolean

    fun trackTabModuleType(moduleType: String?)

    fun routeToComic(chapterIndex: Int, source: String?)

    fun trackLoginScene(action: INavAction?)

    fun trackGroupClick(groupViewModel: GroupViewModel?, btnName: String, moduleType: String?)

    fun trackGroupClickWithCard(
        groupViewModel: GroupViewModel?,
        btnName: String,
        moduleType: String?,
        cardViewModel: ICardViewModel?
    )


}
