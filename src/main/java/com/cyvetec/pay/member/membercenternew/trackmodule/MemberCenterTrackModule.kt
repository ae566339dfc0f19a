/*
 * Sends member-center visit tracks: each onResume calls trackVisit, which first fetches the last
 * coupon amount, stores it in VipComicSpHelper on success, and sends a visit track whether the
 * fetch succeeded or failed. A visit can also be tracked by dispatching ACTION_TRACK_VISIT_MEMBER
 * with a MemberCenterTrackData payload. couponTrackRepo is assigned by the binding created in
 * initArch, so initArch must run before the first onResume.
 */
package com.cyvetec.pay.member.membercenternew.trackmodule

import com.cyvetec.library.arch.action.IDataResult
import com.cyvetec.library.arch.base.BaseModule
import com.cyvetec.library.arch.event.IActionEvent
import com.cyvetec.library.base.listener.IErrorException
import com.cyvetec.library.businessbase.util.valueOrDefault
import com.cyvetec.pay.comic.model.LastCouponResponse
import com.cyvetec.pay.member.membercenternew.MemberCenterDataProvider
import com.cyvetec.pay.member.membercenternew.MemberCenterMainController
import com.cyvetec.pay.member.track.MemberTrack
import com.cyvetec.pay.member.util.VipComicSpHelper
import com.cyvetec.pay.tripartie.param.MemberCenterTrackParam

class MemberCenterTrackModule : BaseModule<MemberCenterMainController, MemberCenterDataProvider>(), IMemberCenterTrackModule {
    /**
     * Assigned by MemberCenterTrackModule_arch_binding; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var couponTrackRepo: ICouponTrackRepository

    override fun onResume() {
        super.onResume()
        trackVisit()
    }

    override fun trackVisit() {
        couponTrackRepo.loadCouponData(object : IDataResult<LastCouponResponse> {
            // An empty MemberCenterTrackData has no trackParam, so sendTrack builds its parameters
            // from null source fields.
            override fun onDataFailed(errorException: IErrorException) {
                sendTrack(MemberCenterTrackData())
            }

            override fun onDataSucceed(data: LastCouponResponse) {
                VipComicSpHelper.lastCouponAmount = data.lastCouponAmount
                sendTrack(MemberCenterTrackData())
            }
        })
    }

    override fun handleAction(type: IActionEvent, o: Any?) {
        super.handleAction(type, o)
        if (type === MemberCenterActionEvent.ACTION_TRACK_VISIT_MEMBER) {
            // A payload of any other type becomes null through as?, and sendTrack then sends
            // nothing.
            sendTrack(o as? MemberCenterTrackData)
        }
    }

    private fun sendTrack(data: MemberCenterTrackData?) {
        if (data == null) {
            return
        }
        // launchMemberCenter may be null; the first branch passes it as it is, and in the else
        // branch the safe call also yields null.
        val center = dataProvider.launchMemberCenter
        if (data.trackParam != null) {
            val param = data.trackParam
            // The supplied param is changed in place: its sourceTag is overwritten before
            // tracking.
            param!!.sourceTag = "MembershipCenter"
            MemberTrack.trackVisitMembershipCenter(getContext(), center, param)
        } else {
            val sourceName = data.sourceName
            // The tracker key is the source name, with "MembershipCenter" as the default given to
            // valueOrDefault.
            val trackCenter = center?.setCenterTrackerKey(valueOrDefault(sourceName, "MembershipCenter"))
            val trackParam = MemberCenterTrackParam()
            // sourceType is carried into the param's position field.
            trackParam.sourceId = data.sourceId
            trackParam.position = data.sourceType
            trackParam.extra = data.extraInfo
            MemberTrack.trackVisitMembershipCenter(getContext(), trackCenter, trackParam)
        }


    }

    override fun initArch() {
        super.initArch()
        // Creating the binding assigns couponTrackRepo; it runs after the base initArch.
        com.cyvetec.pay.member.membercenternew.trackmodule.MemberCenterTrackModule_arch_binding(this)

    }
}
