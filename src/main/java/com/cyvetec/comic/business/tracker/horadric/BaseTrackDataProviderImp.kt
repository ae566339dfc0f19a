/*
 * Supplies the tracker with the user id, an edition-based gender, the channel and the stored
 * device id, reading each from its app manager on every access. It forwards common-info requests
 * to TrackCommonManager.
 */
package com.cyvetec.comic.business.tracker.horadric

import com.dordero.asia.fareast.R
import com.cyvetec.app.ChannelManager
import com.cyvetec.comic.manager.DataCategoryManager
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager
import com.cyvetec.library.tracker.TrackContext
import com.cyvetec.library.tracker.model.BaseTrackDataProvider
import com.cyvetec.library.tracker.model.Event
import com.cyvetec.library.tracker.model.GenderTypeEnum
import com.cyvetec.user.kkdid.KkdidManager

object BaseTrackDataProviderImp : BaseTrackDataProvider {
    /**
     * The account manager's -1 is reported as 0.
     */
    override val userId: Long get() {
        val userId= AccountManager.getUserId()
        return if (userId == -1L) 0L else userId
    }

    /**
     * Compares the default edition name with the localized male and female edition strings; any
     * other name maps to UNKNOWN.
     */
    override val genderType: GenderTypeEnum get() {
        val gender = DataCategoryManager.getDefaultEditionName()
        return if (gender == UIUtil.getStringById(R.string.male_edition)) {
            GenderTypeEnum.MALE
        } else if (gender == UIUtil.getStringById(R.string.female_edition)) {
            GenderTypeEnum.FEMALE
        } else GenderTypeEnum.UNKNOWN
    }

    override val channel: String get() {
        return ChannelManager.getChannel()
    }

    override fun getCommonInfo(trackContext: TrackContext, commonKeys: List<String>?, event: Event) {
        // A null key list becomes an empty one, and toMutableList passes a new mutable list, so
        // the receiver can change it without touching the caller's list.
        TrackCommonManager.trackWithCommonInfo(trackContext, commonKeys.orEmpty().toMutableList(), event)
    }

    override val kkdid: String get() {
        return KkdidManager.getStoredKkdid()
    }
}
