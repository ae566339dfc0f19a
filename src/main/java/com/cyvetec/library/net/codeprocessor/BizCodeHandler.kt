package com.cyvetec.library.net.codeprocessor

/**
 * Handler of business status codes for one request, asked before the client-wide handlers; true
 * means the code is taken care of.
 */
interface BizCodeHandler {
    /**
     * Not called for the success code 200; false passes the code on.
     */
    fun handleCode(code: Int, msg: String?): Boolean
}
