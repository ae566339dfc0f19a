package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.bookshelf.BookShelfServiceImpl;

import java.util.Map;

/**
 * Routes of group "bookshelf": the providers that ARouter$$Providers$$Cyvetec lists under it.
 */
public class ARouter$$Group$$bookshelf implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group argument "bookshelf" repeats the first path segment and this class's name suffix;
    // all three are kept equal.
    atlas.put("/bookshelf/service", RouteMeta.build(RouteType.PROVIDER, BookShelfServiceImpl.class, "/bookshelf/service", "bookshelf", null, -1, Integer.MIN_VALUE));
  }
}
