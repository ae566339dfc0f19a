package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IProviderGroup;
import com.cyvetec.client.library.comic.infinite.provider.impl.IComicInfiniteApiExternalServiceImpl;

import java.util.Map;

/**
 * Provider index of module ClientComicInfinite: each service interface name with its implementation.
 */
public class ARouter$$Providers$$ClientComicInfinite implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Keyed by the full interface name as a plain string, which the compiler does not check;
    // renaming or moving that interface means this literal must be edited too.
    providers.put("com.cyvetec.client.library.comic.infinite.api.provider.external.IComicInfiniteApiExternalService", RouteMeta.build(RouteType.PROVIDER, IComicInfiniteApiExternalServiceImpl.class, "/clientcomicinfinite/api_external", "clientcomicinfinite", null, -1, Integer.MIN_VALUE));
  }
}
