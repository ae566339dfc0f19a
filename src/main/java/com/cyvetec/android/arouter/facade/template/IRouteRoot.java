package com.cyvetec.android.arouter.facade.template;

import java.util.Map;

/**
 * Generated index of route groups, keyed by group name.
 */
public interface IRouteRoot {
    /**
     * Maps each group name to the class that loads that group's routes.
     */
    void loadInto(Map<String, Class<? extends IRouteGroup>> routes);
}
