package com.belmedex.permission;

import android.content.Context;

/**
 * 申请前向用户说明原因；说明后调用 executor 的 execute 继续申请或 cancel 放弃
 */
public interface Rationale<T> {
    /**
     * Call either execute or cancel. Without one, no result callback ever fires.
     */
    void showRationale(Context context, T data, RequestExecutor executor);
}
