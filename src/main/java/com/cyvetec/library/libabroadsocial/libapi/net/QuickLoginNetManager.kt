/*
 * Sends a login request built from QuickLogin and passes the resulting LoginResponse, or null, to
 * an optional listener. Types 1 and 2 use the OAuth signup call with a provider name. Type 3 sends
 * the email and code. Any other type returns without a request or a callback.
 */
package com.cyvetec.library.libabroadsocial.libapi.net

import com.cyvetec.library.libabroadsocial.libapi.QuickLogin
import com.cyvetec.library.libabroadsocial.libapi.QuickLoginListener
import com.cyvetec.library.net.callback.UiCallBack
import com.cyvetec.library.net.exception.NetException

object QuickLoginNetManager {

    // type: 1 = Google, 2 = Facebook, 3 = email code login
    fun signup(type: Int, quickLogin: QuickLogin, listener: QuickLoginListener?) {
        // Every accepted branch assigns provider before it is read. Type 3 leaves it null, but
        // type 3 never reaches the OAuth call.
        val provider: String?
        when (type) {
            1 -> provider = "google"
            2 -> provider = "facebook"
            3 -> provider = null
            else -> return
        }
        if (type != 3) {
            // Only types 1 and 2 reach here, so provider.toString() yields "google" or "facebook".
            // A null token, uid or app id is sent as an empty string rather than rejected.
            QuickLoginInterface.getInstance()
                .oauthSignup(provider.toString(),
                    quickLogin.token ?: "",
                    quickLogin.userId ?: "",
                    quickLogin.appId ?: "")
                .setBizCodeHandler2(QuickCodeHandler())
                .enqueue(object : UiCallBack<LoginResponse> {
                override fun onSuccessful(response: LoginResponse) {
                    handleResponse(response)
                }

                override fun onFailure(exception: NetException) {
                    // Failure reports null, so listeners must treat null as a failed login.
                    listener?.onLoginResponse(null)
                }

                private fun handleResponse(response: LoginResponse) {
                    listener?.onLoginResponse(response)
                }
            })
        }else{
            // QuickLogin.password is sent in the code field. No QuickCodeHandler is attached on
            // this path.
            QuickLoginInterface.getInstance()
                .signUpOrIn(quickLogin.email ?: "", quickLogin.password ?: "")
                .enqueue(object : UiCallBack<EmailLogin> {
                    override fun onSuccessful(response: EmailLogin) {
                        handleResponse(response)
                    }

                    override fun onFailure(exception: NetException) {
                        listener?.onLoginResponse(null)
                    }

                    private fun handleResponse(response: EmailLogin) {
                        // user is null when the reply lacks that key, and the listener then sees
                        // the same null as on failure.
                        listener?.onLoginResponse(response.user)
                    }
                })
        }
    }
}
