package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IProviderGroup;
import com.cyvetec.comic.library.history.impl.KKComicHistoryServiceImpl;

import java.util.Map;

/**
 * Provider index of module ComicHistory: each service interface name with its implementation.
 */
public class ARouter$$Providers$$ComicHistory implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.cyvetec.comic.library.comichistory.api.provider.external.IKKComicHistoryService", RouteMeta.build(RouteType.PROVIDER, KKComicHistoryServiceImpl.class, "/comichistory/service", "comichistory", null, -1, Integer.MIN_VALUE));
  }
}
