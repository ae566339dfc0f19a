package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.library.client.homefind.provider.external.IKKHomeFindApiExternalServiceImpl;
import com.cyvetec.library.client.homefind.provider.internal.IKKHomeFindApiInternalServiceImpl;

import java.util.Map;

/**
 * Routes of group "homefindapi": the providers of module HomeFind.
 */
public class ARouter$$Group$$homefindapi implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // External and internal providers sit under "/homefindapi/" with different last segments; this
    // group is separate from the "/comic/homefind/impl" route, which is another key.
    atlas.put("/homefindapi/external", RouteMeta.build(RouteType.PROVIDER, IKKHomeFindApiExternalServiceImpl.class, "/homefindapi/external", "homefindapi", null, -1, Integer.MIN_VALUE));
    atlas.put("/homefindapi/internal", RouteMeta.build(RouteType.PROVIDER, IKKHomeFindApiInternalServiceImpl.class, "/homefindapi/internal", "homefindapi", null, -1, Integer.MIN_VALUE));
  }
}
