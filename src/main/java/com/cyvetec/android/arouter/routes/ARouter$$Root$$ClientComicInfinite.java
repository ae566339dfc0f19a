package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Group index of module ClientComicInfinite.
 */
public class ARouter$$Root$$ClientComicInfinite implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("clientcomicinfinite", ARouter$$Group$$clientcomicinfinite.class);
  }
}
