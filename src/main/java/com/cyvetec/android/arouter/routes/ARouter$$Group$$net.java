package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.comic.network.NetEnvironmentService;
import com.cyvetec.net.interceptor.NetSigner;
import com.cyvetec.net.interceptor.RequestInterceptor;

import java.util.Map;

/**
 * Routes of group "net": the providers that ARouter$$Providers$$Cyvetec lists under it.
 */
public class ARouter$$Group$$net implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RequestInterceptor is a PROVIDER here under "/net/common/interceptor/header", separate from
    // the OTHER-typed entries of group "net_interceptor"; path keys cannot collide across the two
    // groups.
    atlas.put("/net/common/interceptor/header", RouteMeta.build(RouteType.PROVIDER, RequestInterceptor.class, "/net/common/interceptor/header", "net", null, -1, Integer.MIN_VALUE));
    atlas.put("/net/common/signer", RouteMeta.build(RouteType.PROVIDER, NetSigner.class, "/net/common/signer", "net", null, -1, Integer.MIN_VALUE));
    atlas.put("/net/net_environment", RouteMeta.build(RouteType.PROVIDER, NetEnvironmentService.class, "/net/net_environment", "net", null, -1, Integer.MIN_VALUE));
  }
}
