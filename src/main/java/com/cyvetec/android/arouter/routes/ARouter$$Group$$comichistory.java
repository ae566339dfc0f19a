package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.comic.library.history.impl.KKComicHistoryServiceImpl;

import java.util.Map;

/**
 * Routes of group "comichistory": the providers of module ComicHistory.
 */
public class ARouter$$Group$$comichistory implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // One provider; the path's first segment "comichistory" equals the group argument and this
    // class's name suffix, as in every group file.
    atlas.put("/comichistory/service", RouteMeta.build(RouteType.PROVIDER, KKComicHistoryServiceImpl.class, "/comichistory/service", "comichistory", null, -1, Integer.MIN_VALUE));
  }
}
