/*
 * Builds NoviceWelfareExposureModel events and sends them through KKTrackAgent. track delegates to
 * trackWithExtra with no tab name. trackWithExtra sets the trigger page, a user status text chosen
 * by login state and the activation days, and it sets the button name, card tag and tab name only
 * when they are non-null.
 */
package com.cyvetec.comic.business.find.recmd2.awardTrack

import com.cyvetec.library.biz.zz.award.R
import com.cyvetec.library.biz.zz.award.track.NoviceWelfareExposureModel
import com.cyvetec.library.biz.zz.award.util.KKAwardManager
import com.cyvetec.library.businessbase.util.UIUtil
import com.cyvetec.library.tracker.EventType
import com.cyvetec.library.tracker.manager.KKTrackAgent

object AwardTracker {

    fun track(
            type: EventType, triggerPage: String, buttonName: String?, cardTag: String?,
            activationDays: Int
    ) {
        trackWithExtra(type, triggerPage, buttonName, cardTag, activationDays, null)
    }

    fun trackWithExtra(
            type: EventType, triggerPage: String, buttonName: String?, cardTag: String?,
            activationDays: Int, tabName: String?
    ) {
        val model = NoviceWelfareExposureModel(type)
        model.setTriggerPage(triggerPage)
            .setUserStatus(getTriggerText())

        // A null button name, card tag or tab name skips that setter entirely.
        buttonName?.let { model.setButtonName(it) }
        cardTag?.let { model.setCardTag(it) }
        tabName?.let { model.setTabName(it) }
        model.setActivationDays(activationDays)
        KKTrackAgent.getInstance().trackModel(model)
    }

    /**
     * Picks the TriggerLogin string when KKAwardManager reports a logged-in user, and
     * TriggerVisitor otherwise.
     */
    private fun getTriggerText(): String? {
        return if (KKAwardManager.isLoggedIn()) {
            UIUtil.getStringById(R.string.TriggerLogin)
        } else UIUtil.getStringById(R.string.TriggerVisitor)
    }
}
