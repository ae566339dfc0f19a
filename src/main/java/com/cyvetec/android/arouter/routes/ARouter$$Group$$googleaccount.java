package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.library.libabroadcomponentaccount.libapi.impl.IAccountDataProvider;
import com.cyvetec.library.libabroadcomponentaccount.libapi.impl.KKAccountOperation;

import java.util.Map;

/**
 * Routes of group "googleaccount": the providers that ARouter$$Providers$$LibGoogleAccount lists under it.
 */
public class ARouter$$Group$$googleaccount implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both routes share group "googleaccount" and differ only in last path segment and class;
    // Map.put keeps both since the keys are distinct.
    atlas.put("/googleaccount/operation", RouteMeta.build(RouteType.PROVIDER, KKAccountOperation.class, "/googleaccount/operation", "googleaccount", null, -1, Integer.MIN_VALUE));
    atlas.put("/googleaccount/provider", RouteMeta.build(RouteType.PROVIDER, IAccountDataProvider.class, "/googleaccount/provider", "googleaccount", null, -1, Integer.MIN_VALUE));
  }
}
