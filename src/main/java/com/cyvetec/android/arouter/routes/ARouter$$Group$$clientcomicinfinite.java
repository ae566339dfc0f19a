package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.client.library.comic.infinite.provider.impl.IComicInfiniteApiExternalServiceImpl;

import java.util.Map;

/**
 * Routes of group "clientcomicinfinite": the providers of module ClientComicInfinite.
 */
public class ARouter$$Group$$clientcomicinfinite implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This path and group also appear in the ARouter$$Providers$$ClientComicInfinite entry for the
    // same class; a change to one must be made in the other.
    atlas.put("/clientcomicinfinite/api_external", RouteMeta.build(RouteType.PROVIDER, IComicInfiniteApiExternalServiceImpl.class, "/clientcomicinfinite/api_external", "clientcomicinfinite", null, -1, Integer.MIN_VALUE));
  }
}
