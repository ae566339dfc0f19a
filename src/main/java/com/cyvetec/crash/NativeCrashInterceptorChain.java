package com.cyvetec.crash;

import com.cyvetec.crash.exception.NativeException;

import java.util.List;

/**
 * Hands one native crash to the interceptors in order, each deciding whether it goes on.
 */
public class NativeCrashInterceptorChain {
    private final List<NativeCrashInterceptor> interceptors;
    private final NativeException exception;
    /**
     * Position of the next interceptor. It only moves forward, so a chain passes each interceptor
     * at most once and cannot be reused.
     */
    private int index;

    public NativeCrashInterceptorChain(List<NativeCrashInterceptor> interceptors, NativeException exception) {
        this.interceptors = interceptors;
        this.exception = exception;
    }

    public NativeException getException() {
        return exception;
    }

    /**
     * Passes the crash to the next interceptor, if any is left.
     */
    public void proceed() {
        if (index < interceptors.size()) {
            // The index moves on before intercept runs, so a proceed() call made inside intercept
            // reaches the next interceptor. Past the end, proceed() does nothing.
            interceptors.get(index++).intercept(this);
        }
    }
}
