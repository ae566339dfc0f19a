/*
 * Implements the account component's IAccountService by reporting each login or sign-up to
 * analytics. init has no work to do, so reportLogin needs no prior setup here.
 */
package com.cyvetec.modularization.provider.impl

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.cyvetec.library.businessbase.util.LogUtil
import com.cyvetec.library.libabroadcomponentaccount.libapi.IAccountService
import com.cyvetec.library.net.dns.dnscache.AppConfigUtil
import com.cyvetec.library.tracker.KKTracker
import dordero.asia.fareast.tracker.common.LoginModel

class IAccountServiceImpl:IAccountService{
    override fun init(context: Context?) {
    }

    override fun reportLogin(isSignUp: Boolean, source: String) {
        val loginSource = source
        // Tracks a Login event tagged with the source and an active type of signup or login. The
        // event goes to the sensor channel only, because toHoradric is false.
        KKTracker.with(loginSource)
            .eventName("Login")
            .event(LoginModel().apply {
                setActiveType(if (isSignUp) "signup" else "login")
                setLoginSource(loginSource)
            })
            .toHoradric(false)
            .toSensor(true)
            .track()
        // appsflyer 记录注册
        if (isSignUp) {
            // Sign-ups are also sent to AppsFlyer as af_complete_registration, with the source as
            // af_registration_method, using the application context. The listener only logs
            // success or the error code and description, so a failed send never reaches the
            // caller.
            val eventValue: MutableMap<String, Any> = HashMap()
            eventValue["af_registration_method"] = loginSource
            AppsFlyerLib.getInstance().logEvent(
                AppConfigUtil.getApplicationContext(),
                "af_complete_registration", eventValue,
                object : AppsFlyerRequestListener {
                    override fun onSuccess() {
                        LogUtil.d("appsFlyer", "Event sent successfully")
                    }

                    override fun onError(errorCode: Int, errorDesc: String) {
                        LogUtil.d(
                            "appsFlyer",
                            "Event failed to be sent:\nError code: " + errorCode + "\n"
                                    + "Error description: " + errorDesc
                        )
                    }
                })
        }
    }

}
