package com.belmedex.permission.runtime;

import com.belmedex.permission.Action;
import com.belmedex.permission.Rationale;

import java.util.List;

/**
 * 运行时权限申请
 */
public interface PermissionRequest {
    PermissionRequest rationale(Rationale<List<String>> rationale);

    PermissionRequest onGranted(Action<List<String>> granted);

    /**
     * Receives only the permissions still missing after the request.
     */
    PermissionRequest onDenied(Action<List<String>> denied);

    void start();
}
