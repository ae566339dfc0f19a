package com.cyvetec.community.fav.compilation

/**
 * One callback serves both subscribe and cancel; the caller tells them apart by which submit it
 * called.
 */
interface CompilationFavCallback {
    /**
     * 回调

     * @param result       操作结果 true:成功 false:失败
     * @param twinsNotify  是否需要通知 true:是 false：否
     * @param groupPostId  圈子id
     */
    fun onFavBack(result: Boolean, twinsNotify: Boolean, groupPostId: Long)
}
