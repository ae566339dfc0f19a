package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.library.googlepay.GooglePayImpl;

import java.util.Map;

/**
 * Routes of group "pay_channel": the pay channels (@PayChannel), keyed by pay type.
 */
public class ARouter$$Group$$pay_channel implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The last segment, "27", is the pay type written as a string; each channel needs its own
    // number, or Map.put keeps only one.
    atlas.put("/pay_channel/27", RouteMeta.build(RouteType.OTHER, GooglePayImpl.class, "/pay_channel/27", "pay_channel", null, -1, Integer.MIN_VALUE));
  }
}
