package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.library.arch.route.JSONParserService;

import java.util.Map;

/**
 * Routes of group "common": the providers that ARouter$$Providers$$LibraryArchitecture lists under it.
 */
public class ARouter$$Group$$common implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Like every route here, this one passes null, -1 and Integer.MIN_VALUE as its last three
    // arguments; only path, group and class vary.
    atlas.put("/common/jsonparser", RouteMeta.build(RouteType.PROVIDER, JSONParserService.class, "/common/jsonparser", "common", null, -1, Integer.MIN_VALUE));
  }
}
