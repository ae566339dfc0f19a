/*
 * Shows the server message as a toast for any business code other than 200. It returns true for
 * those codes and false for 200.
 */
package com.cyvetec.library.libabroadsocial.libapi.net

import com.cyvetec.library.base.manager.ToastManager
import com.cyvetec.library.net.codeprocessor.BizCodeHandler

class QuickCodeHandler: BizCodeHandler {
    override fun handleCode(code: Int, message: String?): Boolean {
        if (code != 200) {
            ToastManager.show(message)
            return true
        }
        return false
    }
}
