/*
 * Image-load failure that carries a numeric code, which callers read through
 * IErrorException.getErrorCode.
 */
package com.cyvetec.library.image.exception

import com.cyvetec.library.base.listener.IErrorException

/**
 * 图片加载失败异常
 *
 */


class ImageLoadException(private val code: Int, private val detail: String? = "") :
    Exception(), IErrorException {

    override var cause: Throwable = Exception()

    constructor(code: Int, detail: String?, cause: Throwable?) : this(code, detail) {
        // A null cause is replaced with a new Exception, so cause is never null.
        this.cause = cause ?: Exception()
    }

    override val message: String
        get() = "ok"

    override fun getErrorCode(): Int {
        return code
    }

    companion object {

    }
}
