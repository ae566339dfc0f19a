package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.teenager.TeenagerService;

import java.util.Map;

/**
 * Holds the single route whose path starts with "/teenager"; the group name must equal that first
 * path segment.
 */
public class ARouter$$Group$$teenager implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path here must match the "/teenager/service" entry in the Cyvetec provider table, which
    // points at the same class.
    atlas.put("/teenager/service", RouteMeta.build(RouteType.PROVIDER, TeenagerService.class, "/teenager/service", "teenager", null, -1, Integer.MIN_VALUE));
  }
}
