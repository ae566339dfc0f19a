package com.belmedex.permission.notify.option;

import com.belmedex.permission.notify.PermissionRequest;

public interface NotifyOption {
    /**
     * Returns a new notification request bound to the chosen host.
     */
    PermissionRequest permission();
}
