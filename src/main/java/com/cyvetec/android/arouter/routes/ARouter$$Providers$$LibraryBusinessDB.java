/*
 * Binds the IDBService interface name to DBService at path "/db/db_sqlite" in group "db". As in
 * the other provider tables, the group is the path's first segment.
 */
package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IProviderGroup;
import com.cyvetec.storage.db.sqlite.DBService;

import java.util.Map;

public class ARouter$$Providers$$LibraryBusinessDB implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.cyvetec.library.common.db.IDBService", RouteMeta.build(RouteType.PROVIDER, DBService.class, "/db/db_sqlite", "db", null, -1, Integer.MIN_VALUE));
  }
}
