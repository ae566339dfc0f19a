package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.app.accelertor.ecdn.ECdnNetInterceptor;
import com.cyvetec.net.interceptor.CookieInterceptor;
import com.cyvetec.video.player.antichain.net.interceptor.ResponseHeaderInterceptor;

import java.util.Map;

/**
 * Routes of group "net_interceptor": the global network interceptors (@GlobalInterceptor), keyed by class name.
 */
public class ARouter$$Group$$net_interceptor implements IRouteGroup {
  /**
   * Entries are keyed by simple class name, and the three classes come from three different
   * packages; two classes with the same simple name would share a key, and the later put would
   * replace the earlier.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/net_interceptor/CookieInterceptor", RouteMeta.build(RouteType.OTHER, CookieInterceptor.class, "/net_interceptor/CookieInterceptor", "net_interceptor", null, -1, Integer.MIN_VALUE));
    atlas.put("/net_interceptor/ECdnNetInterceptor", RouteMeta.build(RouteType.OTHER, ECdnNetInterceptor.class, "/net_interceptor/ECdnNetInterceptor", "net_interceptor", null, -1, Integer.MIN_VALUE));
    atlas.put("/net_interceptor/ResponseHeaderInterceptor", RouteMeta.build(RouteType.OTHER, ResponseHeaderInterceptor.class, "/net_interceptor/ResponseHeaderInterceptor", "net_interceptor", null, -1, Integer.MIN_VALUE));
  }
}
