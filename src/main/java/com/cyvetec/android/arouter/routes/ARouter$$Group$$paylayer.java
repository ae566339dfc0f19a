package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.pay.comic.provider.ComicLayerService;
import com.cyvetec.pay.layer.TopicLayerImpl;

import java.util.Map;

/**
 * Routes of group "paylayer": the providers of module PayLayer.
 */
public class ARouter$$Group$$paylayer implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The topic route comes before the comic route; they are distinct keys, so reordering them
    // changes no path's mapping.
    atlas.put("/paylayer/topic", RouteMeta.build(RouteType.PROVIDER, TopicLayerImpl.class, "/paylayer/topic", "paylayer", null, -1, Integer.MIN_VALUE));
    atlas.put("/paylayer/comic", RouteMeta.build(RouteType.PROVIDER, ComicLayerService.class, "/paylayer/comic", "paylayer", null, -1, Integer.MIN_VALUE));
  }
}
