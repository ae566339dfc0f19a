/*
 * Fills the provider table that maps an interface's fully qualified name, written as a string, to
 * the route of the class that implements it. A caller asking for a service by interface is handed
 * the class registered under that name. All forty entries are providers built with the same
 * trailing arguments (null, -1, Integer.MIN_VALUE), and they differ only in key, class, path and
 * group. The topic, tracker and teenager routes, and the nine track routes, are also registered by
 * path in the group files with the same class, so each of those pairs must be edited together.
 */
package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IProviderGroup;
import com.cyvetec.app.AppStatusService;
import com.cyvetec.app.BuildConfigService;
import com.cyvetec.app.CloudManagerService;
import com.cyvetec.bookshelf.BookShelfServiceImpl;
import com.cyvetec.comic.ITopicDetailDataProviderImpl;
import com.cyvetec.comic.history.HistoryActionService;
import com.cyvetec.comic.launch.LaunchHybridService;
import com.cyvetec.comic.network.NetEnvironmentService;
import com.cyvetec.library.client.abtest.KKABTestService;
import com.cyvetec.comic.ui.viewholder.KKViewHolderTypeCreatorImpl;
import com.cyvetec.comic.ui.viewholder.KKViewHolderTypeRegistryImpl;
import com.cyvetec.modularization.provider.impl.IAccountServiceImpl;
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
import com.cyvetec.modularization.track.IBookShelfAbroadTrackServiceImpl;
import com.cyvetec.modularization.track.IComicHistoryAbroadTrackServiceImpl;
import com.cyvetec.modularization.track.IComicInfiniteAbroadTrackServiceImpl;
import com.cyvetec.modularization.track.IHomeFindAbroadTrackServiceImpl;
import com.cyvetec.modularization.track.IKKPayAbroadTrackServiceImpl;
import com.cyvetec.modularization.track.IMessageAbroadTrackServiceImpl;
import com.cyvetec.modularization.track.IMineAbroadTrackServiceImpl;
import com.cyvetec.modularization.track.ISearchAbroadTrackServiceImpl;
import com.cyvetec.modularization.track.ITopicDetailTrackServiceImpl;
import com.cyvetec.net.interceptor.NetSigner;
import com.cyvetec.net.interceptor.RequestInterceptor;
import com.cyvetec.pay.main.IPayAbsOtherForAbroadServiceImpl;
import com.cyvetec.provider.CommonServiceImpl;
import com.cyvetec.search.SearchService;
import com.cyvetec.teenager.TeenagerService;
import com.cyvetec.track.api.TrackerApiImpl;

import java.util.Map;

/**
 * Keys are plain strings, not Class references, so renaming or moving an interface does not change
 * its key here. A lookup under the new name finds no entry until the string on its line is updated
 * by hand.
 */
public class ARouter$$Providers$$Cyvetec implements IProviderGroup {
  /**
   * The map is filled in place and nothing is returned, so the caller must pass a non-null map
   * that accepts put.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // In every entry the group argument equals the path's first segment: "/bookshelf/service" is
    // in group "bookshelf" and "/comic/biz/impl" is in group "comic". The group is passed
    // separately and is not derived from the path, so a changed path needs a matching group.
    providers.put("com.cyvetec.user.bookshelf.api.IBookShelfService", RouteMeta.build(RouteType.PROVIDER, BookShelfServiceImpl.class, "/bookshelf/service", "bookshelf", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.client.pay.abs.provider.other.IPayAbsOtherForAbroadService", RouteMeta.build(RouteType.PROVIDER, IPayAbsOtherForAbroadServiceImpl.class, "/mainpay/abs_other_for_abroad_service_impl", "mainpay", null, -1, Integer.MIN_VALUE));
    // This path and the registry path on the next line share the prefix
    // "/bizbase/viewholder/creator" but are different strings, so the two keys hold separate
    // routes within group "bizbase".
    providers.put("com.cyvetec.library.libraryrecycler.commonlist.IKKViewHolderTypeCreator", RouteMeta.build(RouteType.PROVIDER, KKViewHolderTypeCreatorImpl.class, "/bizbase/viewholder/creator", "bizbase", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.libraryrecycler.commonlist.IKKViewHolderTypeRegistry", RouteMeta.build(RouteType.PROVIDER, KKViewHolderTypeRegistryImpl.class, "/bizbase/viewholder/creator/registry", "bizbase", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.common.hybird.ILaunchHybridService", RouteMeta.build(RouteType.PROVIDER, LaunchHybridService.class, "/router/launch_hybrid_service", "router", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.librarysearch.ISearchService", RouteMeta.build(RouteType.PROVIDER, SearchService.class, "/search/search_service", "search", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.common.buildconfig.IBuildConfigService", RouteMeta.build(RouteType.PROVIDER, BuildConfigService.class, "/build/config", "build", null, -1, Integer.MIN_VALUE));
    // This entry, the ITopicDetailDataProvider entry below and the ITeenagerService entry at the
    // end each reuse the path and class that the "tracker", "topic" and "teenager" group files
    // register. If one side changes alone, a lookup by interface and a lookup by path return
    // different routes.
    providers.put("com.cyvetec.library.tracker.api.TrackerApi", RouteMeta.build(RouteType.PROVIDER, TrackerApiImpl.class, "/tracker/facade", "tracker", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.comic.librarytopicdetailapi.ITopicDetailDataProvider", RouteMeta.build(RouteType.PROVIDER, ITopicDetailDataProviderImpl.class, "/topic/detail", "topic", null, -1, Integer.MIN_VALUE));
    // Group "comic" has the most entries in this table, fifteen in a row from here through the
    // IKKUIService line, although their interfaces come from many packages. The group follows the
    // path prefix, not the interface's package.
    providers.put("com.cyvetec.library.common.cloudconfig.IAppStatusService", RouteMeta.build(RouteType.PROVIDER, AppStatusService.class, "/comic/app_status", "comic", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.modularization.provider.IKKBizComicService", RouteMeta.build(RouteType.PROVIDER, IKKBizComicServiceImpl.class, "/comic/biz/impl", "comic", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.comic.social.biz.provider.internal.IKKBizSocialService", RouteMeta.build(RouteType.PROVIDER, IKKBizSocialServicempl.class, "/comic/biz/social/impl", "comic", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.common.cloudconfig.ICloudConfigService", RouteMeta.build(RouteType.PROVIDER, CloudManagerService.class, "/comic/cloud_manager", "comic", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.client.library.comic.infinite.api.provider.other.IKKComicInfiniteService", RouteMeta.build(RouteType.PROVIDER, IKKComicInfiniteServiceImpl.class, "/comic/comicinfinte/api", "comic", null, -1, Integer.MIN_VALUE));
    // IKKPayAbroadService and IKKPayService on the next line are separate keys with separate
    // paths, "/comic/forpay/abroad/api" and "/comic/forpay/api". The pay tracking interface
    // further down is a third key, under "/track/abroad/kkpay".
    providers.put("com.cyvetec.library.client.pay.api.provider.other.IKKPayAbroadService", RouteMeta.build(RouteType.PROVIDER, IKKPayAbroadServiceImpl.class, "/comic/forpay/abroad/api", "comic", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.client.pay.api.provider.other.IKKPayService", RouteMeta.build(RouteType.PROVIDER, IKKPayServiceImpl.class, "/comic/forpay/api", "comic", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.client.game.provider.IKKGameService", RouteMeta.build(RouteType.PROVIDER, IKKGameServiceImpl.class, "/comic/game/server/impl", "comic", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.comic.library.history.impl.IHistoryActionService", RouteMeta.build(RouteType.PROVIDER, HistoryActionService.class, "/comic/history/action", "comic", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.client.homefind.api.provider.other.IKKHomeFindService", RouteMeta.build(RouteType.PROVIDER, IKKHomeFindServiceImpl.class, "/comic/homefind/impl", "comic", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.modularization.provider.IKKNavService", RouteMeta.build(RouteType.PROVIDER, IKKNavServiceImpl.class, "/comic/nav/impl", "comic", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.common.base.IBaseActivityProvider", RouteMeta.build(RouteType.PROVIDER, IBaseActivityProviderImpl.class, "/comic/base/activity/provider", "comic", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.client.ad.api.provider.other.IKKAdService", RouteMeta.build(RouteType.PROVIDER, IKKAdServiceImpl.class, "/comic/ad/service/impl", "comic", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.client.ad.api.provider.internal.IAdApiInternalService", RouteMeta.build(RouteType.PROVIDER, IAdApiInternalServiceImpl.class, "/comic/ad/internal/impl", "comic", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.client.biz.ui.provider.IKKUIService", RouteMeta.build(RouteType.PROVIDER, IKKUIServiceImpl.class, "/comic/ui/service/impl", "comic", null, -1, Integer.MIN_VALUE));
    // The nine track entries from here through ITopicDetailTrackService give interface names to
    // the routes that ARouter$$Group$$track registers by path. Each path and class must match that
    // file's entry exactly.
    providers.put("com.cyvetec.user.bookshelf.api.IBookShelfAbroadTrackService", RouteMeta.build(RouteType.PROVIDER, IBookShelfAbroadTrackServiceImpl.class, "/track/abroad/bookshelf", "track", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.comic.library.comichistory.api.provider.external.IComicHistoryAbroadTrackService", RouteMeta.build(RouteType.PROVIDER, IComicHistoryAbroadTrackServiceImpl.class, "/track/abroad/comichistory", "track", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.client.library.comic.infinite.api.provider.other.IComicInfiniteAbroadTrackService", RouteMeta.build(RouteType.PROVIDER, IComicInfiniteAbroadTrackServiceImpl.class, "/track/abroad/comicinfinite", "track", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.client.homefind.api.provider.other.IHomeFindAbroadTrackService", RouteMeta.build(RouteType.PROVIDER, IHomeFindAbroadTrackServiceImpl.class, "/track/abroad/homefind", "track", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.client.pay.api.provider.other.IKKPayAbroadTrackService", RouteMeta.build(RouteType.PROVIDER, IKKPayAbroadTrackServiceImpl.class, "/track/abroad/kkpay", "track", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.comic.lib.message.provider.IMessageAbroadTrackService", RouteMeta.build(RouteType.PROVIDER, IMessageAbroadTrackServiceImpl.class, "/track/abroad/message", "track", null, -1, Integer.MIN_VALUE));
    // This key lies outside the com.cyvetec packages, unlike the others. A key is only found when
    // it equals the qualified name a caller looks up, whatever package that name is in.
    providers.put("dordero.asia.fareast.tracker.common.service.IMineAbroadTrackService", RouteMeta.build(RouteType.PROVIDER, IMineAbroadTrackServiceImpl.class, "/track/abroad/mine", "track", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.search.ISearchAbroadTrackService", RouteMeta.build(RouteType.PROVIDER, ISearchAbroadTrackServiceImpl.class, "/track/abroad/search", "track", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.comic.librarytopicdetailapi.ITopicDetailTrackService", RouteMeta.build(RouteType.PROVIDER, ITopicDetailTrackServiceImpl.class, "/track/abroad/topicdetail", "track", null, -1, Integer.MIN_VALUE));
    // RequestInterceptor and NetSigner serve keys whose interface names differ from their own
    // class names (ICommonHeaderInterceptor, ICommonNetSigner). Lookups go only by the key string,
    // so the class name never has to match the interface.
    providers.put("com.cyvetec.library.net.interceptor.ICommonHeaderInterceptor", RouteMeta.build(RouteType.PROVIDER, RequestInterceptor.class, "/net/common/interceptor/header", "net", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.net.sign.ICommonNetSigner", RouteMeta.build(RouteType.PROVIDER, NetSigner.class, "/net/common/signer", "net", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.common.netenvironment.INetEnvironmentService", RouteMeta.build(RouteType.PROVIDER, NetEnvironmentService.class, "/net/net_environment", "net", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.common.CommonService", RouteMeta.build(RouteType.PROVIDER, CommonServiceImpl.class, "/kkcommon/common_service", "kkcommon", null, -1, Integer.MIN_VALUE));
    providers.put("com.cyvetec.library.common.abtest.IAbTestService", RouteMeta.build(RouteType.PROVIDER, KKABTestService.class, "/kkcommon/abtest", "kkcommon", null, -1, Integer.MIN_VALUE));
    // The group here is "account", while ARouter$$Providers$$LibGoogleAccount uses
    // "googleaccount". These account routes therefore sit in separate groups even though they
    // cover related interfaces.
    providers.put("com.cyvetec.library.libabroadcomponentaccount.libapi.IAccountService", RouteMeta.build(RouteType.PROVIDER, IAccountServiceImpl.class, "/account/google/impl", "account", null, -1, Integer.MIN_VALUE));
    // No key repeats in this table. Because Map.put keeps only the last value for a key, a new
    // entry with an interface name already listed would silently replace the earlier route.
    providers.put("com.cyvetec.comic.libraryteenagerapi.ITeenagerService", RouteMeta.build(RouteType.PROVIDER, TeenagerService.class, "/teenager/service", "teenager", null, -1, Integer.MIN_VALUE));
  }
}
