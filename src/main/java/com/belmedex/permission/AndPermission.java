package com.belmedex.permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import com.belmedex.permission.notify.NotifyOptionImpl;
import com.belmedex.permission.notify.option.NotifyOption;
import com.belmedex.permission.option.Option;
import com.belmedex.permission.runtime.FixedRuntime;
import com.belmedex.permission.runtime.option.RuntimeOption;
import com.belmedex.permission.source.ActivitySource;
import com.belmedex.permission.source.ContextSource;
import com.belmedex.permission.source.FragmentSource;
import com.belmedex.permission.source.Source;
import com.belmedex.permission.source.SupportFragmentSource;

/**
 * 权限申请入口：with(宿主) 后选择运行时权限或通知权限
 */
public final class AndPermission {

    /**
     * Only static entry points; never instantiated.
     */
    private AndPermission() {
    }

    public static Option with(Context context) {
        return new Boot(getContextSource(context));
    }

    public static Option with(Fragment fragment) {
        return new Boot(new SupportFragmentSource(fragment));
    }

    public static Option with(android.app.Fragment fragment) {
        return new Boot(new FragmentSource(fragment));
    }

    /**
     * 能找到 Activity 时以它为宿主，否则只能用 Context 启动页面
     */
    public static Source getContextSource(Context context) {
        Context current = context;
        // Unwraps ContextWrapper layers so that a wrapped Activity context still gets an Activity
        // host.
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return new ActivitySource((Activity) current);
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        // With no Activity in the chain, the original context is kept, not the innermost base
        // context.
        return new ContextSource(context);
    }

    /**
     * Holds one host. Each runtime or notification call builds a fresh option around it.
     */
    private static final class Boot implements Option {
        private final Source source;

        Boot(Source source) {
            this.source = source;
        }

        @Override
        public RuntimeOption runtime() {
            return new FixedRuntime(source);
        }

        @Override
        public NotifyOption notification() {
            return new NotifyOptionImpl(source);
        }
    }
}
