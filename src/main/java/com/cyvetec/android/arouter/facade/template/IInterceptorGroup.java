package com.cyvetec.android.arouter.facade.template;

import java.util.Map;

/**
 * Generated table of interceptors, keyed by priority.
 */
public interface IInterceptorGroup {
    /**
     * Fills the map with interceptor classes, not instances, keyed by priority.
     */
    void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptor);
}
