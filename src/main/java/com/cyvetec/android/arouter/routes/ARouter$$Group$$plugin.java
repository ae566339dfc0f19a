package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.comic.danmaku.manager.DanmakuDebugImpl;

import java.util.Map;

/**
 * Routes of group "plugin": the providers that ARouter$$Providers$$DanmakuMain lists under it.
 */
public class ARouter$$Group$$plugin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group name "plugin" is not derived from the class or package, so it must be kept equal
    // to the path's first segment by hand.
    atlas.put("/plugin/danmudebug", RouteMeta.build(RouteType.PROVIDER, DanmakuDebugImpl.class, "/plugin/danmudebug", "plugin", null, -1, Integer.MIN_VALUE));
  }
}
