package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.app.BuildConfigService;

import java.util.Map;

/**
 * Routes of group "build": the providers that ARouter$$Providers$$Cyvetec lists under it.
 */
public class ARouter$$Group$$build implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A second put with "/build/config" into the same map would replace this entry, as Map.put
    // keeps only the last value.
    atlas.put("/build/config", RouteMeta.build(RouteType.PROVIDER, BuildConfigService.class, "/build/config", "build", null, -1, Integer.MIN_VALUE));
  }
}
