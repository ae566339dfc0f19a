/*
 * Exception whose message lists the missing parameter names, such as [id, name], or says that none
 * were supplied when it is given no names.
 */
package com.library.hybrid.sdk.exception

import java.util.Arrays

/**
 * 参数未提供异常
 */
class ParamMissingException(private vararg val missingParams: String) : ParamException() {
    override val message: String get() = if (missingParams.isNotEmpty())
        "Params missing, need ${Arrays.toString(missingParams)}"
    else
        "No params supply!"
}
