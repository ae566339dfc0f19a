package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Group index of module Cyvetec: each group name with the class that loads its routes.
 */
public class ARouter$$Root$$Cyvetec implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("account", ARouter$$Group$$account.class);
    routes.put("bizbase", ARouter$$Group$$bizbase.class);
    routes.put("bookshelf", ARouter$$Group$$bookshelf.class);
    routes.put("build", ARouter$$Group$$build.class);
    routes.put("comic", ARouter$$Group$$comic.class);
    routes.put("kkcommon", ARouter$$Group$$kkcommon.class);
    routes.put("mainpay", ARouter$$Group$$mainpay.class);
    routes.put("net", ARouter$$Group$$net.class);
    routes.put("router", ARouter$$Group$$router.class);
    routes.put("search", ARouter$$Group$$search.class);
    routes.put("teenager", ARouter$$Group$$teenager.class);
    routes.put("topic", ARouter$$Group$$topic.class);
    routes.put("track", ARouter$$Group$$track.class);
    routes.put("tracker", ARouter$$Group$$tracker.class);
  }
}
