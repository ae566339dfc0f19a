package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.library.biz.zz.award.provider.impl.IKKAwardApiExternalServiceImpl;

import java.util.Map;

/**
 * Routes of group "award": the providers that ARouter$$Providers$$LibraryAward lists under it.
 */
public class ARouter$$Group$$award implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path is both the map key and the route path, and its first segment equals the group
    // argument "award".
    atlas.put("/award/api/external/impl", RouteMeta.build(RouteType.PROVIDER, IKKAwardApiExternalServiceImpl.class, "/award/api/external/impl", "award", null, -1, Integer.MIN_VALUE));
  }
}
