package com.cyvetec.library.permission.request

/**
 * 权限申请接口
 */
interface IPermissionRequest {
    /**
     * 开始请求
     */
    fun start()
}
