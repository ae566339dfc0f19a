/*
 * Runs the interactive Google sign-in in a short-lived Activity and reports the account to the
 * listener in ILoginListenerManager. onCreate builds options that request an ID token and the
 * email, then starts the sign-in intent with request code 10001. onActivityResult handles only
 * that code and finishes the activity afterwards. A successful account becomes a QuickLogin with
 * code 0 carrying the id, ID token, display name and email, while an ApiException is reported as a
 * null login.
 */
package com.cyvetec.library.libabroadsocial.libgoogle

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.cyvetec.library.libabroadsocial.libapi.QuickLogin

class TransferActivity : Activity() {
    private val requestCode: Int = 10001

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val signInOptions: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
                requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build()
        val intent: Intent = GoogleSignIn.getClient(this, signInOptions).signInIntent
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            try {
                val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
                // Throws ApiException if the sign-in did not succeed, so the catch runs before any
                // account field is read.
                task.getResult(ApiException::class.java)
                val login = QuickLogin(code = 0)
                login.userId = task.result.id
                login.token = task.result.idToken
                login.userName = task.result.displayName
                login.email = task.result.email
                ILoginListenerManager.listener?.onLogin(login)
            } catch (e: ApiException) {
                ILoginListenerManager.listener?.onLogin(null)
                e.printStackTrace()
            }

            finish()
        }
    }
}
