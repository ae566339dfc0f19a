package com.cyvetec.library.debugTool.amitshekhar.model

/**
 * Success always has code 200 and message "succeed"; failure never carries data.
 */
object DebugResponseHelper {

    fun generateSucceedDebugResponse(data: Any? = null) = DebugBaseResponse(200, "succeed", data)

    fun generateFailDebugResponse(code: Int = 500, message: String = "failed") = DebugBaseResponse(code, message, null)
}
