/*
 * Login event record with an activity type and a login source, both starting at 无; the two setters
 * are the only way this class changes them.
 */
package dordero.asia.fareast.tracker.common

import com.cyvetec.library.tracker.annotation.CollectKey
import com.cyvetec.library.tracker.api.BaseTrackModel

class LoginModel : BaseTrackModel(EventName) {
    companion object {
        const val EventName = "Login"
    }


    //活动类型
    @CollectKey(key = "ActiveType")
    private var ActiveType: String = "无"

    //登录来源
    @CollectKey(key = "LoginSource")
    private var LoginSource: String = "无"

    fun setActiveType(ActiveType: String) {
        this.ActiveType = ActiveType
    }

    fun setLoginSource(LoginSource: String) {
        this.LoginSource = LoginSource
    }

}
