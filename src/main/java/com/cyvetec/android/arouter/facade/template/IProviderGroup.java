package com.cyvetec.android.arouter.facade.template;

import com.cyvetec.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/**
 * Generated table of providers, keyed by the provider interface's qualified name.
 */
public interface IProviderGroup {
    /**
     * Keys match Class.getName of the interface, which navigation(Class) looks up.
     */
    void loadInto(Map<String, RouteMeta> providers);
}
