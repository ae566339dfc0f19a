/*
 * Shows the new-user welfare award layer. showAwardLayer lazily creates one AwardController bound
 * to the first activity passed, stores the welfare string and asks the controller to refresh. A
 * successful refresh hands the response and the stored string back to that same controller.
 */
package com.cyvetec.pay.comic.reward.present

import com.cyvetec.comic.business.award.AwardCallback
import com.cyvetec.comic.manager.AwardController
import com.cyvetec.comic.rest.model.API.award.AwardResponse
import com.cyvetec.library.arch.base.BaseActivity
import com.cyvetec.library.businessbase.mvp.BasePresent

/**
 *
 * 漫画新用户福利present类
 */
class ComicNoviceBenefitsPresent : BasePresent() {
    private var mNewUserWelfare: String? = null
    private var mAwardController: AwardController? = null
    private val mAwardCallBack = object : AwardCallback {
        override fun onFail() {}
        override fun onSuccess(awardResponse: AwardResponse) {
            mAwardController?.handleAwardResponse(awardResponse, mNewUserWelfare)
        }
    }

    fun showAwardLayer(activity: BaseActivity, mNewUserWelfare: String?) {
        if (mAwardController == null) {
            mAwardController = AwardController(activity)
        }
        // This is stored before the refresh so the callback reads it. A later call overwrites it,
        // even for a refresh still pending.
        this.mNewUserWelfare = mNewUserWelfare
        mAwardController!!.refreshAward(mAwardCallBack)
    }
}
