package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.library.ad.nativ.sdk.AdvPlatform;

import java.util.Map;

/**
 * Routes of group "ad_platform": the ad platforms, keyed by their platform id.
 */
public class ARouter$$Group$$ad_platform implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Name "20" is the platform id, so navigation("ad_platform", "20") builds a new AdvPlatform.
    atlas.put("/ad_platform/20", RouteMeta.build(RouteType.OTHER, AdvPlatform.class, "/ad_platform/20", "ad_platform", null, -1, Integer.MIN_VALUE));
  }
}
