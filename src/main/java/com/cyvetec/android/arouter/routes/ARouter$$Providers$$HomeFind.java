package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IProviderGroup;
import com.cyvetec.library.client.homefind.provider.external.IKKHomeFindApiExternalServiceImpl;
import com.cyvetec.library.client.homefind.provider.internal.IKKHomeFindApiInternalServiceImpl;

import java.util.Map;

/**
 * Provider index of module HomeFind: each service interface name with its implementation.
 */
public class ARouter$$Providers$$HomeFind implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.cyvetec.library.client.homefind.api.provider.external.IKKHomeFindApiExternalService", RouteMeta.build(RouteType.PROVIDER, IKKHomeFindApiExternalServiceImpl.class, "/homefindapi/external", "homefindapi", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.client.homefind.api.provider.internal.IKKHomeFindApiInternalService", RouteMeta.build(RouteType.PROVIDER, IKKHomeFindApiInternalServiceImpl.class, "/homefindapi/internal", "homefindapi", null, -1, Integer.MIN_VALUE));
  }
}
