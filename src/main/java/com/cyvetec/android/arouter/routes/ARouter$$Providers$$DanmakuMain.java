/*
 * Adds one provider entry that maps the danmaku debug interface name to DanmakuDebugImpl, at path
 * "/plugin/danmudebug" in group "plugin". Callers find it only by using that exact key string.
 */
package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IProviderGroup;
import com.cyvetec.comic.danmaku.manager.DanmakuDebugImpl;

import java.util.Map;

public class ARouter$$Providers$$DanmakuMain implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.cyvetec.client.library.danmakuapi.manager.DanmukuDebug", RouteMeta.build(RouteType.PROVIDER, DanmakuDebugImpl.class, "/plugin/danmudebug", "plugin", null, -1, Integer.MIN_VALUE));
  }
}
