package com.library.hybrid.sdk.permission

/**
 * 权限校验结果
 */
data class PermissionCheckResult(
    /**
     * 是否允许运行该 protocol
     */
    val protocolAllowed: Boolean,
    /**
     * 允许使用的权限
     */
    val grantedPermissions: Int
)
