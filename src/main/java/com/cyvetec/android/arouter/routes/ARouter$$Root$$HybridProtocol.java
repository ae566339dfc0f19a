package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Group index of the hybrid protocol handlers.
 */
public class ARouter$$Root$$HybridProtocol implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("hybrid_protocol", ARouter$$Group$$hybrid_protocol.class);
  }
}
