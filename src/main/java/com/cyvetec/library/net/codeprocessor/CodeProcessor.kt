package com.cyvetec.library.net.codeprocessor

import android.content.Context
import com.cyvetec.library.base.Global
import com.cyvetec.library.net.codeprocessor.CodeProcessor.Companion.CODE_SUCCESS

/**
 * Runs one business status code through the call's handlers, then, when enabled, the client-wide
 * ones in order until one takes it. [process] tells whether the code is an error: every code but
 * [CODE_SUCCESS] is.
 */
class CodeProcessor private constructor() {

    /**
     * Defaults to success, so process() without code() returns false.
     */
    private var code: Int = CODE_SUCCESS
    private var message: String? = null
    private var context: Context? = null
    private var bizCodeRespHandler: BizCodeRespHandler<*>? = null
    private var bizCodeHandler: BizCodeHandler? = null
    private var codeHandlers: MutableList<NetCodeHandler>? = null
    private var enableCodeHandler = false

    fun code(code: Int) = apply { this.code = code }

    fun message(message: String?) = apply { this.message = message }

    fun context(context: Context?) = apply { this.context = context }

    fun bizCodeRespHandler(handler: BizCodeRespHandler<*>?) = apply { bizCodeRespHandler = handler }

    fun bizCodeHandler(handler: BizCodeHandler?) = apply { bizCodeHandler = handler }

    fun codeHandlers(handlers: MutableList<NetCodeHandler>?) = apply { codeHandlers = handlers }

    fun enableCodeHandler(enable: Boolean) = apply { enableCodeHandler = enable }

    fun process(): Boolean {
        // Success is no error and reaches no handler.
        if (code == CODE_SUCCESS) {
            return false
        }
        // Order: this response handler, then the request handler, then the client-wide ones; the
        // first true stops the rest.
        if (bizCodeRespHandler?.handleCode(code, message) == true) {
            return true
        }
        if (bizCodeHandler?.handleCode(code, message) == true) {
            return true
        }
        // Falls back to the app context; with neither, the client-wide handlers are skipped.
        val ctx = context ?: Global.getContext()
        if (enableCodeHandler && ctx != null) {
            // showDefaultMsg is false here, and which handler took the code does not change the
            // result.
            codeHandlers?.firstOrNull { it.handleCode(ctx, code, message, false) }
        }
        // Any code but 200 counts as an error, whether or not a handler took it.
        return true
    }

    companion object {
        const val CODE_SUCCESS = 200

        fun create(): CodeProcessor = CodeProcessor()
    }
}
