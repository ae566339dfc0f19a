package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.search.SearchService;

import java.util.Map;

/**
 * Routes of group "search": the providers that ARouter$$Providers$$Cyvetec lists under it.
 */
public class ARouter$$Group$$search implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key and the path argument are the same literal "/search/search_service"; editing only
    // one would leave them disagreeing.
    atlas.put("/search/search_service", RouteMeta.build(RouteType.PROVIDER, SearchService.class, "/search/search_service", "search", null, -1, Integer.MIN_VALUE));
  }
}
