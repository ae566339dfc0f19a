/*
 * Runs a third-party login through a platform chosen by id. When that platform reports code 0, the
 * result goes to QuickLoginNetManager.signup, which passes the server response on to the caller's
 * QuickLoginListener. Platforms come from QuickLoginPlatformFactory and are cached per id inside
 * the one shared instance, and every call overwrites the platform field.
 */
package com.cyvetec.library.libabroadsocial.libapi

import android.app.Activity
import android.content.Context
import com.cyvetec.library.libabroadsocial.libapi.api.ILoginListener
import com.cyvetec.library.libabroadsocial.libapi.api.IQuickLoginPlatform
import com.cyvetec.library.libabroadsocial.libapi.net.QuickLoginNetManager

class QuickLoginManager private constructor() {
    private var platform: IQuickLoginPlatform? = null
    /**
     * Only non-null factory results are stored, so a missing platform is looked up again on every
     * call.
     */
    private val platformCache: HashMap<Int, IQuickLoginPlatform> = HashMap()

    companion object {
        @JvmStatic
        val instance: QuickLoginManager

        init {
            instance = QuickLoginManager()
        }
    }

    fun login(context: Context, platformId: Int, listener: QuickLoginListener?) {
        loginInternal(context, platformId, null, null, listener)
    }

    fun loginWithAccount(context: Context, platformId: Int, account: String, password: String, listener: QuickLoginListener?) {
        loginInternal(context, platformId, account, password, listener)
    }

    private fun loginInternal(context: Context, platformId: Int, account: String?, password: String?, listener: QuickLoginListener?) {
        if (platformCache.containsKey(platformId)) {
            platform = platformCache[platformId]
        } else {
            platform = QuickLoginPlatformFactory.createPlatform(platformId)
            platform?.let {
                platformCache[platformId] = it
            }
        }
        // If there is no platform, or the platform reports a null result, the listener is never
        // called.
        platform?.login(context, account, password, object : ILoginListener {
            override fun onLogin(login: QuickLogin?) {
                login?.let { info ->
                    // code 0 means the platform login succeeded
                    if (info.code == 0) {
                        // Only code 0 goes on to sign-up; any other code gives the listener a null
                        // response.
                        QuickLoginNetManager.signup(platformId, info, listener)
                    } else {
                        listener?.onLoginResponse(null)
                    }
                }
            }
        })
    }

    /**
     * Initialises platforms 1 and 2 from fresh factory lookups, and neither is put into
     * platformCache.
     */
    fun initPlatforms(activity: Activity) {
        QuickLoginPlatformFactory.createPlatform(1)?.init(activity)
        QuickLoginPlatformFactory.createPlatform(2)?.init(activity)
    }

    /**
     * Uses the same lookup as loginInternal but skips sign-up, handing the raw platform result,
     * even null, straight to the listener.
     */
    fun getQuickData(context: Activity, platformId: Int, listener: ILoginListener?) {
        if (platformCache.containsKey(platformId)) {
            platform = platformCache[platformId]
        } else {
            platform = QuickLoginPlatformFactory.createPlatform(platformId)
            platform?.let {
                platformCache[platformId] = it
            }
        }
        platform?.login(context, null, null, object : ILoginListener {
            override fun onLogin(login: QuickLogin?) {
                listener?.onLogin(login)
            }
        })
    }
}
