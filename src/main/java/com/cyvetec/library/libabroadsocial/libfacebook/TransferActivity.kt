/*
 * Runs the Facebook login inside a short-lived Activity and turns the outcome into a QuickLogin
 * for the listener held by ILoginListenerManager. onCreate registers a callback on the shared
 * LoginManager, then asks for the public_profile and email read permissions. The login result
 * arrives in onActivityResult, which must pass it to the CallbackManager before the callback can
 * fire. Each outcome reports once and then finishes the activity: success gives code 0 with the
 * token fields, while cancel and error give code 1.
 */
package com.cyvetec.library.libabroadsocial.libfacebook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.cyvetec.library.base.manager.ToastManager
import com.cyvetec.library.libabroadsocial.libapi.QuickLogin

class TransferActivity : Activity() {
    /**
     * Created in onCreate before the login starts, because onActivityResult routes the result
     * through it.
     */
    private var callbackManager: CallbackManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                val login = QuickLogin(code = 0)
                login.appId = loginResult?.accessToken?.applicationId
                login.userId = loginResult?.accessToken?.userId
                login.token = loginResult?.accessToken?.token
                ILoginListenerManager.listener?.onLogin(login)
                finish()
            }

            override fun onCancel() {
                ILoginListenerManager.listener?.onLogin(QuickLogin(code = 1))
                finish()
            }

            override fun onError(exception: FacebookException) {
                ToastManager.show(exception.message)
                Toast.makeText(this@TransferActivity,exception.message, Toast.LENGTH_SHORT).show()
                ILoginListenerManager.listener?.onLogin(QuickLogin(code = 1))
                finish()
            }
        })
        LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }
}
