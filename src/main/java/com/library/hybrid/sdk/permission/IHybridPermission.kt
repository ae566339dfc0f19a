/*
 * Contract for an object that states the permission value and the security level it requests.
 */
package com.library.hybrid.sdk.permission

interface IHybridPermission {
    /**
     * 申请的权限
     */
    fun requestedPermissions(): Int

    /**
     * 申请的安全等级
     * @return [PermissionLevel]
     */
    fun permissionLevel(): PermissionLevel
}
