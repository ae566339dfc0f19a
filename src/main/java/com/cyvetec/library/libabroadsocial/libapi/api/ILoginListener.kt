/*
 * A platform calls this with its login result, which may be null.
 */
package com.cyvetec.library.libabroadsocial.libapi.api

import com.cyvetec.library.libabroadsocial.libapi.QuickLogin

interface ILoginListener {
    fun onLogin(login: QuickLogin?)
}
