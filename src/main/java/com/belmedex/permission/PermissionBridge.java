package com.belmedex.permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;

import com.belmedex.permission.source.Source;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通过宿主 Activity 的 ActivityResultRegistry 发起请求（申请权限、打开设置页），结果返回后回调一次
 */
public final class PermissionBridge {

    /**
     * Every registration needs its own key. A shared atomic counter keeps requests from colliding
     * in the registry.
     */
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private PermissionBridge() {
    }

    /**
     * @return 宿主不是 ComponentActivity 时无法发起，返回 false
     */
    public static <I, O> boolean launch(Source source, ActivityResultContract<I, O> contract, I input, final Runnable onResult) {
        Activity activity = findActivity(source.getContext());
        // A finishing Activity is treated like a missing host, so callers fall back to their own
        // path.
        if (!(activity instanceof ComponentActivity) || activity.isFinishing()) {
            return false;
        }
        ActivityResultRegistry registry = ((ComponentActivity) activity).getActivityResultRegistry();
        @SuppressWarnings("unchecked")
        final ActivityResultLauncher<I>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = registry.register("belmedex_permission_" + NEXT_KEY.incrementAndGet(), contract, result -> {
            // Unregistering first means each key is used once and the registry stops holding the
            // callback.
            launcher[0].unregister();
            onResult.run();
        });
        launcher[0].launch(input);
        return true;
    }

    /**
     * Returns null when the wrapper chain ends without reaching an Activity.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
