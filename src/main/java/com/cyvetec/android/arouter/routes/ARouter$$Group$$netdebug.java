package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.library.net.interceptor.DefaultNetDebugConfig;

import java.util.Map;

/**
 * Routes of group "netdebug": the providers of module NetDebug.
 */
public class ARouter$$Group$$netdebug implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The one provider is DefaultNetDebugConfig at "/netdebug/config"; a second config class under
    // the same path would replace it in the map.
    atlas.put("/netdebug/config", RouteMeta.build(RouteType.PROVIDER, DefaultNetDebugConfig.class, "/netdebug/config", "netdebug", null, -1, Integer.MIN_VALUE));
  }
}
