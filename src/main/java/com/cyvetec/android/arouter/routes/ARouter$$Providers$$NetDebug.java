package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IProviderGroup;
import com.cyvetec.library.net.interceptor.DefaultNetDebugConfig;

import java.util.Map;

/**
 * Provider index of module NetDebug: each service interface name with its implementation.
 */
public class ARouter$$Providers$$NetDebug implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.cyvetec.library.net.interceptor.ICommonNetDebugConfig", RouteMeta.build(RouteType.PROVIDER, DefaultNetDebugConfig.class, "/netdebug/config", "netdebug", null, -1, Integer.MIN_VALUE));
  }
}
