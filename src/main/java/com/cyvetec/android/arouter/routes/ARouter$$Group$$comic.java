package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.app.AppStatusService;
import com.cyvetec.app.CloudManagerService;
import com.cyvetec.comic.history.HistoryActionService;
import com.cyvetec.modularization.provider.impl.IKKBizComicServiceImpl;
import com.cyvetec.modularization.provider.impl.IKKBizSocialServicempl;
import com.cyvetec.modularization.provider.impl.IKKComicInfiniteServiceImpl;
import com.cyvetec.modularization.provider.impl.IKKGameServiceImpl;
import com.cyvetec.modularization.provider.impl.IKKHomeFindServiceImpl;
import com.cyvetec.modularization.provider.impl.IKKNavServiceImpl;
import com.cyvetec.modularization.provider.impl.IKKPayAbroadServiceImpl;
import com.cyvetec.modularization.provider.impl.IKKPayServiceImpl;
import com.cyvetec.modularization.provider.impl.IBaseActivityProviderImpl;
import com.cyvetec.modularization.provider.impl.IAdApiInternalServiceImpl;
import com.cyvetec.modularization.provider.impl.IKKAdServiceImpl;
import com.cyvetec.modularization.provider.impl.IKKUIServiceImpl;

import java.util.Map;

/**
 * Routes of group "comic": the providers that ARouter$$Providers$$Cyvetec lists under it.
 */
public class ARouter$$Group$$comic implements IRouteGroup {
  /**
   * Fifteen provider routes in group "comic"; each path starts with "/comic/" and all are
   * distinct, so the order of the puts does not change which class a path maps to.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // AppStatusService and CloudManagerService come from com.cyvetec.app and HistoryActionService
    // from com.cyvetec.comic.history; the rest come from the modularization provider impl package.
    atlas.put("/comic/app_status", RouteMeta.build(RouteType.PROVIDER, AppStatusService.class, "/comic/app_status", "comic", null, -1, Integer.MIN_VALUE));
    atlas.put("/comic/biz/impl", RouteMeta.build(RouteType.PROVIDER, IKKBizComicServiceImpl.class, "/comic/biz/impl", "comic", null, -1, Integer.MIN_VALUE));
    atlas.put("/comic/biz/social/impl", RouteMeta.build(RouteType.PROVIDER, IKKBizSocialServicempl.class, "/comic/biz/social/impl", "comic", null, -1, Integer.MIN_VALUE));
    atlas.put("/comic/cloud_manager", RouteMeta.build(RouteType.PROVIDER, CloudManagerService.class, "/comic/cloud_manager", "comic", null, -1, Integer.MIN_VALUE));
    // This "comicinfinte" path is a different key from the "/clientcomicinfinite/api_external"
    // route in its own group and maps to a different class.
    atlas.put("/comic/comicinfinte/api", RouteMeta.build(RouteType.PROVIDER, IKKComicInfiniteServiceImpl.class, "/comic/comicinfinte/api", "comic", null, -1, Integer.MIN_VALUE));
    // The abroad and plain pay routes share the "/comic/forpay/" stem but are separate keys with
    // separate classes.
    atlas.put("/comic/forpay/abroad/api", RouteMeta.build(RouteType.PROVIDER, IKKPayAbroadServiceImpl.class, "/comic/forpay/abroad/api", "comic", null, -1, Integer.MIN_VALUE));
    atlas.put("/comic/forpay/api", RouteMeta.build(RouteType.PROVIDER, IKKPayServiceImpl.class, "/comic/forpay/api", "comic", null, -1, Integer.MIN_VALUE));
    atlas.put("/comic/game/server/impl", RouteMeta.build(RouteType.PROVIDER, IKKGameServiceImpl.class, "/comic/game/server/impl", "comic", null, -1, Integer.MIN_VALUE));
    atlas.put("/comic/history/action", RouteMeta.build(RouteType.PROVIDER, HistoryActionService.class, "/comic/history/action", "comic", null, -1, Integer.MIN_VALUE));
    atlas.put("/comic/homefind/impl", RouteMeta.build(RouteType.PROVIDER, IKKHomeFindServiceImpl.class, "/comic/homefind/impl", "comic", null, -1, Integer.MIN_VALUE));
    atlas.put("/comic/nav/impl", RouteMeta.build(RouteType.PROVIDER, IKKNavServiceImpl.class, "/comic/nav/impl", "comic", null, -1, Integer.MIN_VALUE));
    atlas.put("/comic/base/activity/provider", RouteMeta.build(RouteType.PROVIDER, IBaseActivityProviderImpl.class, "/comic/base/activity/provider", "comic", null, -1, Integer.MIN_VALUE));
    // The two ad routes are separate keys, so listing them in either order gives the same mapping.
    atlas.put("/comic/ad/service/impl", RouteMeta.build(RouteType.PROVIDER, IKKAdServiceImpl.class, "/comic/ad/service/impl", "comic", null, -1, Integer.MIN_VALUE));
    atlas.put("/comic/ad/internal/impl", RouteMeta.build(RouteType.PROVIDER, IAdApiInternalServiceImpl.class, "/comic/ad/internal/impl", "comic", null, -1, Integer.MIN_VALUE));
    atlas.put("/comic/ui/service/impl", RouteMeta.build(RouteType.PROVIDER, IKKUIServiceImpl.class, "/comic/ui/service/impl", "comic", null, -1, Integer.MIN_VALUE));
  }
}
