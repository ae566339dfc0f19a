package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Group index of module LibGoogleAccount: each group name with the class that loads its routes.
 */
public class ARouter$$Root$$LibGoogleAccount implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("googleaccount", ARouter$$Group$$googleaccount.class);
  }
}
