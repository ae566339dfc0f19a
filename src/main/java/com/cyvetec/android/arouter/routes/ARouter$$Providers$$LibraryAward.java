/*
 * Maps the external award API interface to IKKAwardApiExternalServiceImpl, at
 * "/award/api/external/impl" in group "award". It is this table's only entry, so removing it
 * leaves nothing registered here for that key.
 */
package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IProviderGroup;
import com.cyvetec.library.biz.zz.award.provider.impl.IKKAwardApiExternalServiceImpl;

import java.util.Map;

public class ARouter$$Providers$$LibraryAward implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.cyvetec.library.biz.zz.award.api.provider.external.IKKAwardApiExternalService", RouteMeta.build(RouteType.PROVIDER, IKKAwardApiExternalServiceImpl.class, "/award/api/external/impl", "award", null, -1, Integer.MIN_VALUE));
  }
}
