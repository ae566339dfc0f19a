package com.cyvetec.library.debugTool.amitshekhar.model

/**
 * Body of every debug server answer.
 */
class DebugBaseResponse(val code: Int, val message: String?, val data: Any?)
