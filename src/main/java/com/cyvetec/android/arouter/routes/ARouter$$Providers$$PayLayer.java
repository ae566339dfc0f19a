package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IProviderGroup;
import com.cyvetec.pay.comic.provider.ComicLayerService;
import com.cyvetec.pay.layer.TopicLayerImpl;

import java.util.Map;

/**
 * Provider index of module PayLayer: each service interface name with its implementation.
 */
public class ARouter$$Providers$$PayLayer implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.cyvetec.pay.layer.PayLayer", RouteMeta.build(RouteType.PROVIDER, TopicLayerImpl.class, "/paylayer/topic", "paylayer", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.pay.comic.api.IComicLayerProvider", RouteMeta.build(RouteType.PROVIDER, ComicLayerService.class, "/paylayer/comic", "paylayer", null, -1, Integer.MIN_VALUE));
  }
}
