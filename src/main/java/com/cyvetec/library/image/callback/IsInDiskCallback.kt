package com.cyvetec.library.image.callback

/**
 * IsInDiskCallback
 * 查询是否存在于磁盘回调
 *
 */
interface IsInDiskCallback {

    /**
     * 查询结果
     *
     * @param inDisk 是否存在于磁盘
     */
    fun onResult(inDisk: Boolean)
}
