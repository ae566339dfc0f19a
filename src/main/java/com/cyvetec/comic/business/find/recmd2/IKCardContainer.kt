/*
 * Gives cards access to their tab's data provider, presenters, tracker and setting controller, any
 * of which may be null.
 */
package com.cyvetec.comic.business.find.recmd2

import com.cyvetec.comic.business.find.IFindDataProvider
import com.cyvetec.comic.business.find.recmd2.present.IFindPresent
import com.cyvetec.library.businessbase.mvp.BasePresent

interface IKCardContainer {
    val findDataProvider: IFindDataProvider?
    val findPresent: IFindPresent?
    val basePresent: BasePresent?
    val findTrack: IFindTrack?
    val settingController: ISettingController?
}
