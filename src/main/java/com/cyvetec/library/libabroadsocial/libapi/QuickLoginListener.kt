/*
 * Receives the server response after sign-up, or null when the platform login fails.
 */
package com.cyvetec.library.libabroadsocial.libapi

import com.cyvetec.library.libabroadsocial.libapi.net.LoginResponse

interface QuickLoginListener {
    fun onLoginResponse(response: LoginResponse?)
}
