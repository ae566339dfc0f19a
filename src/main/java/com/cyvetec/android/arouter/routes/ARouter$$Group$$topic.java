package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.comic.ITopicDetailDataProviderImpl;

import java.util.Map;

/**
 * Holds the routes whose path starts with "/topic", so the group name "topic" must match that
 * first segment.
 */
public class ARouter$$Group$$topic implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Same path and class as the ITopicDetailDataProvider entry in the Cyvetec provider table;
    // change both together.
    atlas.put("/topic/detail", RouteMeta.build(RouteType.PROVIDER, ITopicDetailDataProviderImpl.class, "/topic/detail", "topic", null, -1, Integer.MIN_VALUE));
  }
}
