package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Group index of module ComicHistory.
 */
public class ARouter$$Root$$ComicHistory implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("comichistory", ARouter$$Group$$comichistory.class);
  }
}
