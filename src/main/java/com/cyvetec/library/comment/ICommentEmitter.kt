package com.cyvetec.library.comment

/**
 * desc: Callback for emitter
 */
interface ICommentEmitter {

    /**
     * 提交回调
     */
    fun onSubmit(isSuccess: Boolean, errorCode: Int) {

    }

    /**
     * 编辑区域关闭回调
     */
    fun onCancel() {

    }

    /**
     * 完成
     */
    fun onComplete()
}
