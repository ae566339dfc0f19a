/*
 * Registers the nine routes of the "track" group into the map the router passes in, each keyed by
 * its path. Every entry is a provider whose path starts with "/track/abroad/" and whose group
 * string is "track", which is the path's first segment. The same nine paths and implementation
 * classes also appear in ARouter$$Providers$$Cyvetec, keyed there by interface name. A service
 * looked up by path here, or by interface there, therefore resolves to the same class.
 */
package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.modularization.track.IBookShelfAbroadTrackServiceImpl;
import com.cyvetec.modularization.track.IComicHistoryAbroadTrackServiceImpl;
import com.cyvetec.modularization.track.IComicInfiniteAbroadTrackServiceImpl;
import com.cyvetec.modularization.track.IHomeFindAbroadTrackServiceImpl;
import com.cyvetec.modularization.track.IKKPayAbroadTrackServiceImpl;
import com.cyvetec.modularization.track.IMessageAbroadTrackServiceImpl;
import com.cyvetec.modularization.track.IMineAbroadTrackServiceImpl;
import com.cyvetec.modularization.track.ISearchAbroadTrackServiceImpl;
import com.cyvetec.modularization.track.ITopicDetailTrackServiceImpl;

import java.util.Map;

public class ARouter$$Group$$track implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key repeats the path passed to RouteMeta.build, so the map key and the stored route
    // carry the same string; change both when editing a path. Map.put replaces any earlier value
    // for an equal key, so a path listed twice would keep only the class from its last line.
    atlas.put("/track/abroad/bookshelf", RouteMeta.build(RouteType.PROVIDER, IBookShelfAbroadTrackServiceImpl.class, "/track/abroad/bookshelf", "track", null, -1, Integer.MIN_VALUE));
    atlas.put("/track/abroad/comichistory", RouteMeta.build(RouteType.PROVIDER, IComicHistoryAbroadTrackServiceImpl.class, "/track/abroad/comichistory", "track", null, -1, Integer.MIN_VALUE));
    atlas.put("/track/abroad/comicinfinite", RouteMeta.build(RouteType.PROVIDER, IComicInfiniteAbroadTrackServiceImpl.class, "/track/abroad/comicinfinite", "track", null, -1, Integer.MIN_VALUE));
    atlas.put("/track/abroad/homefind", RouteMeta.build(RouteType.PROVIDER, IHomeFindAbroadTrackServiceImpl.class, "/track/abroad/homefind", "track", null, -1, Integer.MIN_VALUE));
    atlas.put("/track/abroad/kkpay", RouteMeta.build(RouteType.PROVIDER, IKKPayAbroadTrackServiceImpl.class, "/track/abroad/kkpay", "track", null, -1, Integer.MIN_VALUE));
    atlas.put("/track/abroad/message", RouteMeta.build(RouteType.PROVIDER, IMessageAbroadTrackServiceImpl.class, "/track/abroad/message", "track", null, -1, Integer.MIN_VALUE));
    atlas.put("/track/abroad/mine", RouteMeta.build(RouteType.PROVIDER, IMineAbroadTrackServiceImpl.class, "/track/abroad/mine", "track", null, -1, Integer.MIN_VALUE));
    atlas.put("/track/abroad/search", RouteMeta.build(RouteType.PROVIDER, ISearchAbroadTrackServiceImpl.class, "/track/abroad/search", "track", null, -1, Integer.MIN_VALUE));
    // Each path here also appears in the Cyvetec provider table next to its interface name.
    // Renaming a path means editing both tables, or the two lookups will point to different
    // routes.
    atlas.put("/track/abroad/topicdetail", RouteMeta.build(RouteType.PROVIDER, ITopicDetailTrackServiceImpl.class, "/track/abroad/topicdetail", "track", null, -1, Integer.MIN_VALUE));
  }
}
