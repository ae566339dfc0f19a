/*
 * Contract for a module that records a member-center visit through trackVisit.
 */
package com.cyvetec.pay.member.membercenternew.trackmodule

interface IMemberCenterTrackModule {

    fun trackVisit()
}
