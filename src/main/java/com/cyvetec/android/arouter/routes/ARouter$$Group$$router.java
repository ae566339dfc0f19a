package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.comic.launch.LaunchHybridService;

import java.util.Map;

/**
 * Routes of group "router": the providers that ARouter$$Providers$$Cyvetec lists under it.
 */
public class ARouter$$Group$$router implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Group "router" holds one provider; its path "/router/launch_hybrid_service" and group
    // argument must stay in step if either is renamed.
    atlas.put("/router/launch_hybrid_service", RouteMeta.build(RouteType.PROVIDER, LaunchHybridService.class, "/router/launch_hybrid_service", "router", null, -1, Integer.MIN_VALUE));
  }
}
