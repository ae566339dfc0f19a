package com.cyvetec.library.net.codeprocessor

/**
 * Handler of business status codes of one call's typed response, asked first; true means the code
 * is taken care of.
 */
interface BizCodeRespHandler<T> {
    /**
     * Not called for the success code 200; false passes the code on.
     */
    fun handleCode(code: Int, msg: String?): Boolean
}
