package com.cyvetec.library.net.codeprocessor

import android.content.Context

/**
 * Client-wide handler of business status codes; true stops the codes from reaching later handlers.
 */
interface NetCodeHandler {
    /**
     * CodeProcessor calls this only for non-success codes and with a non-null context.
     */
    fun handleCode(context: Context, code: Int, msg: String?, showDefaultMsg: Boolean): Boolean
}
