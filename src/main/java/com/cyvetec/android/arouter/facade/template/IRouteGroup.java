package com.cyvetec.android.arouter.facade.template;

import com.cyvetec.android.arouter.facade.model.RouteMeta;

import java.util.Map;

/**
 * Generated table of the routes of one group, keyed by path.
 */
public interface IRouteGroup {
    /**
     * Keys are full paths, e.g. "/account/google/impl", all within this group.
     */
    void loadInto(Map<String, RouteMeta> atlas);
}
