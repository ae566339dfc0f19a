/*
 * Turns business response codes into view callbacks and reports whether each was consumed: 16006
 * asks for a reload, five listed codes toast an empty string while other codes toast the server
 * message, and 11003 or 16009 also fail the order.
 */
package com.cyvetec.pay.game.sdk

import com.cyvetec.library.net.codeprocessor.BizCodeHandler

class CodeInterceptor(private val viewChange: BaseKKBPayViewChange?) : BizCodeHandler {
    // Returns true when the business code is consumed here
    override fun handleCode(code: Int, message: String?): Boolean {
        if (code == 16006) {
            viewChange?.onReloadRequired()
            return true
        }
        viewChange?.showToast(when (code) {
            11003, 11004, 11005, 16007, 16009 -> ""
            else -> message
        })

        if (code == 11003 || code == 16009) {
            viewChange?.onOrderFailed()
        }
        return when (code) {
            11004, 11005, 11003, 16006, 16007, 16009 -> true
            else -> false
        }
    }

    companion object {
    }

}
