package com.belmedex.permission.notify;

import com.belmedex.permission.Action;
import com.belmedex.permission.Rationale;

/**
 * 通知权限申请：通知已开启时直接回调 granted，否则引导到系统通知设置页，返回后按是否开启回调
 */
public interface PermissionRequest {
    /**
     * The rationale is shown only when notifications are off.
     */
    PermissionRequest rationale(Rationale<Void> rationale);

    PermissionRequest onGranted(Action<Void> granted);

    PermissionRequest onDenied(Action<Void> denied);

    void start();
}
