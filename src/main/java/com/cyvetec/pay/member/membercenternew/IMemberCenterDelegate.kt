/*
 * Declares what other code can call on the member center page: visit tracking, banner and dialog
 * control, and access to the launch parameters and the hosting activity.
 */
package com.cyvetec.pay.member.membercenternew

import com.cyvetec.comic.launch.LaunchMemberCenter
import com.cyvetec.library.arch.base.BaseArchActivity
import com.cyvetec.pay.comic.model.VipBannerModel
import com.cyvetec.pay.tripartie.param.MemberCenterTrackParam

interface IMemberCenterDelegate {

    /**
     * sourceType defaults to null, so callers with only a name and an id can leave it out.
     */
    fun trackVisitMember(sourceName: String?, sourceId: String?, sourceType: String? = null)

    fun trackVisitMember(trackParam: MemberCenterTrackParam)

    fun setDialogEnabled(enabled: Boolean)

    fun showBannerWithFlag(model: VipBannerModel?, showWithVideo: Boolean)

    fun showBanner(model: VipBannerModel?)

    fun dismissBanner(model: VipBannerModel?)

    fun getLaunchMemberCenter(): LaunchMemberCenter?

    fun closeDialog()

    fun isDialogShowing(): Boolean

    fun getArchActivity(): BaseArchActivity
}
