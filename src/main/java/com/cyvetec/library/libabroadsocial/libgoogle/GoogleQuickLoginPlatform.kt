/*
 * Connects Google sign-in to the quick-login interface. init builds a client that asks for an ID
 * token for the server_client_id string resource and for the email, then tries a silent sign-in
 * whose completion goes to onSignInComplete. login, like the Facebook platform, stores the
 * listener in this package's ILoginListenerManager. It then launches this package's
 * TransferActivity, which runs the interactive sign-in.
 */
package com.cyvetec.library.libabroadsocial.libgoogle

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.Task
import com.cyvetec.library.libabroadsocial.libapi.api.ILoginListener
import com.cyvetec.library.libabroadsocial.libapi.api.IQuickLoginPlatform

class GoogleQuickLoginPlatform : IQuickLoginPlatform {
    override fun init(context: Activity) {
        GoogleSignIn.getClient(context, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).
                requestIdToken(context.getString(R.string.server_client_id))
                .requestEmail()
                .build()).silentSignIn().addOnCompleteListener(context, { onSignInComplete(it) })
    }

    override fun login(context: Context, email: String?, password: String?, listener: ILoginListener?) {
        ILoginListenerManager.listener = listener
        context.startActivity(Intent(context, TransferActivity::class.java))
    }

    private fun onSignInComplete(task: Task<*>) {

    }
}
