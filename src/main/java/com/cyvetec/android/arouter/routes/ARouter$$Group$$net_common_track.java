package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.net.CommonNetStatusTracker;

import java.util.Map;

/**
 * Routes of group "net_common_track": the network status trackers (@NetCommonTrack), keyed by class name.
 */
public class ARouter$$Group$$net_common_track implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The single tracker is typed OTHER; its key's last segment equals the simple class name
    // CommonNetStatusTracker and must be updated by hand on rename.
    atlas.put("/net_common_track/CommonNetStatusTracker", RouteMeta.build(RouteType.OTHER, CommonNetStatusTracker.class, "/net_common_track/CommonNetStatusTracker", "net_common_track", null, -1, Integer.MIN_VALUE));
  }
}
