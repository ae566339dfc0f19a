/*
 * When the chain's exception is a segmentation-fault exception raised on the thread named
 * "FinalizerDaemon", builds and starts a fresh java.lang.Daemons$FinalizerDaemon through
 * reflection. Control then always passes on through chain.proceed().
 */
package com.cyvetec.crash.interceptor;

import android.text.TextUtils;

import com.cyvetec.crash.NativeCrashInterceptor;
import com.cyvetec.crash.NativeCrashInterceptorChain;
import com.cyvetec.crash.exception.NativeException;
import com.cyvetec.crash.exception.SegvNativeException;
import com.cyvetec.library.base.utils.ReflectUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class FinalizerDaemonInterceptor implements NativeCrashInterceptor {
    @Override
    public void intercept(NativeCrashInterceptorChain chain) {
        // The boolean from startFinalizerDaemon is ignored, so a failed restart does not change
        // what happens next.
        if (isFinalizerDaemonCrash(chain.getException())) {
            startFinalizerDaemon();
        }
        chain.proceed();
    }

    // Starts a new instance of the runtime's finalizer daemon via reflection
    private boolean startFinalizerDaemon() {
        Class clazz = ReflectUtils.findClass("java.lang.Daemons$FinalizerDaemon");
        // A runtime without this nested class makes the restart a no-op that returns false.
        if (clazz == null) {
            return false;
        }
        try {
            Constructor declaredConstructor = clazz.getDeclaredConstructor();
            declaredConstructor.setAccessible(true);
            Object instance = declaredConstructor.newInstance();
            Method method = ReflectUtils.findMethod(clazz, "start");
            method.setAccessible(true);
            method.invoke(instance);
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    private boolean isFinalizerDaemonCrash(NativeException ex) {
        if (!(ex instanceof SegvNativeException)) {
            return false;
        }
        // TextUtils.equals treats two nulls as equal and a single null as unequal, so a null
        // thread name simply yields false.
        return TextUtils.equals(ex.getThreadName(), "FinalizerDaemon");
    }
}
