package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Group index of module LibraryAward: each group name with the class that loads its routes.
 */
public class ARouter$$Root$$LibraryAward implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("award", ARouter$$Group$$award.class);
  }
}
