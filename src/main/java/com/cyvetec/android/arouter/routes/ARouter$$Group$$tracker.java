package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.track.api.TrackerApiImpl;

import java.util.Map;

/**
 * Group "tracker" is separate from group "track" because the first path segment differs, even
 * though both hold tracking services.
 */
public class ARouter$$Group$$tracker implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Shares the path and class of the TrackerApi entry in the Cyvetec provider table.
    atlas.put("/tracker/facade", RouteMeta.build(RouteType.PROVIDER, TrackerApiImpl.class, "/tracker/facade", "tracker", null, -1, Integer.MIN_VALUE));
  }
}
