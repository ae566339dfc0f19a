/*
 * Action event type; MemberCenterTrackModule.handleAction answers ACTION_TRACK_VISIT_MEMBER by
 * sending a visit track.
 */
package com.cyvetec.pay.member.membercenternew.trackmodule

import com.cyvetec.library.arch.event.IActionEvent

enum class MemberCenterActionEvent : IActionEvent {
    /**
     * 会员中心埋点
     */
    ACTION_TRACK_VISIT_MEMBER
}
