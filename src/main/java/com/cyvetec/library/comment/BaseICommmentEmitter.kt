/*
 * An open ICommentEmitter whose submit and cancel handlers pass on to the interface's empty
 * defaults, and whose required onComplete does nothing.
 */
package com.cyvetec.library.comment

/**
 * desc: 基础的callback实现
 *
 * @see [com.cyvetec.library.comment.ICommentEmitter]
 */
open class BaseICommmentEmitter : ICommentEmitter {

    override fun onSubmit(isSuccess: Boolean, errorCode: Int) {
        super.onSubmit(isSuccess, errorCode)
    }

    /** 取消 */
    override fun onCancel() {
        super.onCancel()
    }

    override fun onComplete() {
    }
}
