package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.modularization.provider.impl.IAccountServiceImpl;

import java.util.Map;

/**
 * Routes of group "account": the providers that ARouter$$Providers$$Cyvetec lists under it.
 */
public class ARouter$$Group$$account implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path's first segment matches group "account", as getGroupFromPath requires. The entry
    // uses priority -1 and extra Integer.MIN_VALUE.
    atlas.put("/account/google/impl", RouteMeta.build(RouteType.PROVIDER, IAccountServiceImpl.class, "/account/google/impl", "account", null, -1, Integer.MIN_VALUE));
  }
}
