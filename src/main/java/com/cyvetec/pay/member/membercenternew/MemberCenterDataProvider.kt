/*
 * Holds page state that the modules can share: the launch parameters set by the activity and a
 * pending-refresh flag.
 */
package com.cyvetec.pay.member.membercenternew

import com.cyvetec.comic.launch.LaunchMemberCenter
import com.cyvetec.library.arch.base.BaseDataProvider

class MemberCenterDataProvider : BaseDataProvider() {

    var launchMemberCenter: LaunchMemberCenter? = null

    var pendingRefresh: Boolean = false

}
