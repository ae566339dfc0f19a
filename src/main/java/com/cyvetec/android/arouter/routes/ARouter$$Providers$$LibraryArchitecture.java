/*
 * Registers JSONParserService as the provider for the router facade's SerializationService
 * interface, at "/common/jsonparser" in group "common". Any code that resolves that interface name
 * from this table receives this class.
 */
package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IProviderGroup;
import com.cyvetec.library.arch.route.JSONParserService;

import java.util.Map;

public class ARouter$$Providers$$LibraryArchitecture implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.cyvetec.android.arouter.facade.service.SerializationService", RouteMeta.build(RouteType.PROVIDER, JSONParserService.class, "/common/jsonparser", "common", null, -1, Integer.MIN_VALUE));
  }
}
