/*
 * Tracking event model for the SignNew event, whose two properties are collected under the keys
 * SignupType and IsSignSuccess; by default it reports a placeholder type and success.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.track

import com.cyvetec.library.base.proguard.IKeepWholeClass
import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class SignNewModel : BaseTrackModel(EventName), IKeepWholeClass {
    companion object {
        const val EventName = "SignNew"
    }

    @CollectKey(key = "SignupType")
    var signupType = "无"
    @CollectKey(key = "IsSignSuccess")
    var IsSignSuccess = true
}
