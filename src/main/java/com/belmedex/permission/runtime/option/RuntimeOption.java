package com.belmedex.permission.runtime.option;

import com.belmedex.permission.runtime.PermissionRequest;
import com.belmedex.permission.runtime.setting.SettingRequest;

public interface RuntimeOption {
    /**
     * 传入一组需要的权限。
     *
     * @param permissions 权限列表。
     */
    PermissionRequest permission(String... permissions);

    /**
     * 传入一组需要的权限组。
     *
     * @param groups 权限列表。
     */
    PermissionRequest permissionGroups(String[]... groups);
    /**
     * Returns the request that sends the user to the system settings page to grant permissions
     * manually.
     */
    SettingRequest setting();
}
