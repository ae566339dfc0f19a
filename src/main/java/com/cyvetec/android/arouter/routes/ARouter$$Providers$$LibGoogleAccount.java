/*
 * Adds two provider entries, both in group "googleaccount" with paths under "/googleaccount/". A
 * caller asking for IKKAccountOperation gets KKAccountOperation, and one asking for
 * IKKAccountDataProvider gets the class named IAccountDataProvider. Class names don't follow key
 * names, so check each pair line by line.
 */
package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IProviderGroup;
import com.cyvetec.library.libabroadcomponentaccount.libapi.impl.IAccountDataProvider;
import com.cyvetec.library.libabroadcomponentaccount.libapi.impl.KKAccountOperation;

import java.util.Map;

public class ARouter$$Providers$$LibGoogleAccount implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.cyvetec.library.account.api.IKKAccountOperation", RouteMeta.build(RouteType.PROVIDER, KKAccountOperation.class, "/googleaccount/operation", "googleaccount", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.account.api.IKKAccountDataProvider", RouteMeta.build(RouteType.PROVIDER, IAccountDataProvider.class, "/googleaccount/provider", "googleaccount", null, -1, Integer.MIN_VALUE));
  }
}
