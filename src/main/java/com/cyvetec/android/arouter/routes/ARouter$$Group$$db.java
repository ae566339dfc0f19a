package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.storage.db.sqlite.DBService;

import java.util.Map;

/**
 * Routes of group "db": the providers that ARouter$$Providers$$LibraryBusinessDB lists under it.
 */
public class ARouter$$Group$$db implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This group holds one provider route; the path "/db/db_sqlite" repeats the group name in its
    // last segment too.
    atlas.put("/db/db_sqlite", RouteMeta.build(RouteType.PROVIDER, DBService.class, "/db/db_sqlite", "db", null, -1, Integer.MIN_VALUE));
  }
}
