package com.cyvetec.crash;

/**
 * One step of the handling of a native crash; calls chain.proceed() to pass the crash on.
 */
public interface NativeCrashInterceptor {
    /**
     * An interceptor that never calls chain.proceed() ends the handling at that step.
     */
    void intercept(NativeCrashInterceptorChain chain);
}
