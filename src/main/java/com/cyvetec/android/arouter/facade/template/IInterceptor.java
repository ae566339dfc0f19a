package com.cyvetec.android.arouter.facade.template;

/**
 * A provider that the generated interceptor tables index by priority.
 */
public interface IInterceptor extends IProvider {
}
