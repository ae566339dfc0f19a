/*
 * Maps the pay page the user is on to the trigger page value used in tracking.
 */
package com.cyvetec.pay.member.track

enum class PayCurrentPageType(val triggerPage: String) {
    MEMBER_CENTER("MembershipCenter"),//会员中心
    VIP_RECHARGE("BeMembership")
}
