package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Group index of module DanmakuMain: each group name with the class that loads its routes.
 */
public class ARouter$$Root$$DanmakuMain implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("plugin", ARouter$$Group$$plugin.class);
  }
}
