/*
 * Mutable holder for visit-tracking inputs; when trackParam is set, sendTrack uses it and ignores
 * the source and extra fields.
 */
package com.cyvetec.pay.member.membercenternew.trackmodule

import com.cyvetec.pay.tripartie.param.MemberCenterTrackParam

class MemberCenterTrackData {
    var sourceName: String? = null
    var sourceId: String? = null
    var sourceType: String? = null
    var trackParam: MemberCenterTrackParam? = null
    var extraInfo: String? = null

}
