package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.library.client.abtest.KKABTestService;
import com.cyvetec.provider.CommonServiceImpl;

import java.util.Map;

/**
 * Routes of group "kkcommon": the providers that ARouter$$Providers$$Cyvetec lists under it.
 */
public class ARouter$$Group$$kkcommon implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both routes are in group "kkcommon", though KKABTestService comes from the library client
    // abtest package; the group follows the path, not the package.
    atlas.put("/kkcommon/common_service", RouteMeta.build(RouteType.PROVIDER, CommonServiceImpl.class, "/kkcommon/common_service", "kkcommon", null, -1, Integer.MIN_VALUE));
    atlas.put("/kkcommon/abtest", RouteMeta.build(RouteType.PROVIDER, KKABTestService.class, "/kkcommon/abtest", "kkcommon", null, -1, Integer.MIN_VALUE));
  }
}
