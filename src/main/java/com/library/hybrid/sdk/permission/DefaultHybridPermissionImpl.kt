/*
 * Fixed IHybridPermission that returns the level and permission number given at construction.
 */
package com.library.hybrid.sdk.permission

/**
 * Jsbridge 默认鉴权实现
 */
class DefaultHybridPermissionImpl(
    private val level: PermissionLevel,
    private val permissions: Int
) : IHybridPermission {
    override fun requestedPermissions(): Int = permissions
    override fun permissionLevel(): PermissionLevel = level

    companion object {
        @JvmStatic
        fun createDefault(): IHybridPermission {
            // The default asks for the SECURITY level and requests no permissions, 0.
            return DefaultHybridPermissionImpl(PermissionLevel.SECURITY, 0)
        }
    }
}
