package com.cyvetec.android.arouter.routes;

import com.cyvetec.android.arouter.facade.enums.RouteType;
import com.cyvetec.android.arouter.facade.model.RouteMeta;
import com.cyvetec.android.arouter.facade.template.IRouteGroup;
import com.cyvetec.ad.controller.biz.ComicEndingAdController;
import com.cyvetec.ad.controller.biz.banner.BannerController;
import com.cyvetec.ad.controller.biz.floatad.InfiniteIFloatAdViewController;
import com.cyvetec.comic.business.egg.EggLayer;
import com.cyvetec.comic.comicdetails.coupontoast.BaseCouponToast;
import com.cyvetec.comic.comicdetails.manager.ComicDetailManager;
import com.cyvetec.comic.comicdetails.view.widget.ComicSettingsLayout;
import com.cyvetec.comic.infinitecomic.controller.BackTopController;
import com.cyvetec.comic.infinitecomic.controller.ComicAISwitchController;
import com.cyvetec.comic.infinitecomic.controller.FloatWindowController;
import com.cyvetec.comic.infinitecomic.controller.ToolController;
import com.cyvetec.comic.util.ToastUitls;
import com.cyvetec.pay.comic.layer.base.present.ComicLockLayerPresent;

import java.util.Map;

/**
 * Routes of group "kk_float_window": the float windows (@FloatWindowGroup), keyed by group name.
 */
public class ARouter$$Group$$kk_float_window implements IRouteGroup {
  /**
   * Float-window entries are RouteType.OTHER, not PROVIDER; the last path segment is the window's
   * name from the class comment, not the class name, so a key does not follow renames of its
   * class.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Keys mix spellings such as ComicAISwitch, InfiniteFloatAdLeftTopView and adBottomBanner; Map
    // compares them as exact strings, so case must be kept as written.
    atlas.put("/kk_float_window/ComicAISwitch", RouteMeta.build(RouteType.OTHER, ComicAISwitchController.class, "/kk_float_window/ComicAISwitch", "kk_float_window", null, -1, Integer.MIN_VALUE));
    atlas.put("/kk_float_window/ComicEndingAdDistinctID", RouteMeta.build(RouteType.OTHER, ComicEndingAdController.class, "/kk_float_window/ComicEndingAdDistinctID", "kk_float_window", null, -1, Integer.MIN_VALUE));
    atlas.put("/kk_float_window/InfiniteFloatAdLeftTopView", RouteMeta.build(RouteType.OTHER, InfiniteIFloatAdViewController.class, "/kk_float_window/InfiniteFloatAdLeftTopView", "kk_float_window", null, -1, Integer.MIN_VALUE));
    atlas.put("/kk_float_window/adBottomBanner", RouteMeta.build(RouteType.OTHER, BannerController.class, "/kk_float_window/adBottomBanner", "kk_float_window", null, -1, Integer.MIN_VALUE));
    // The key attentionIcon maps to FloatWindowController and dropCard to ToolController; since
    // the key is not derived from the class, it cannot be worked out from the class name.
    atlas.put("/kk_float_window/attentionIcon", RouteMeta.build(RouteType.OTHER, FloatWindowController.class, "/kk_float_window/attentionIcon", "kk_float_window", null, -1, Integer.MIN_VALUE));
    atlas.put("/kk_float_window/backTopIcon", RouteMeta.build(RouteType.OTHER, BackTopController.class, "/kk_float_window/backTopIcon", "kk_float_window", null, -1, Integer.MIN_VALUE));
    // The toast keys map to classes from several packages; each key must stay unique in this
    // group, or Map.put drops the earlier entry.
    atlas.put("/kk_float_window/comicDetailFavToast", RouteMeta.build(RouteType.OTHER, ComicDetailManager.class, "/kk_float_window/comicDetailFavToast", "kk_float_window", null, -1, Integer.MIN_VALUE));
    atlas.put("/kk_float_window/comicSettingLayout", RouteMeta.build(RouteType.OTHER, ComicSettingsLayout.class, "/kk_float_window/comicSettingLayout", "kk_float_window", null, -1, Integer.MIN_VALUE));
    atlas.put("/kk_float_window/dropCard", RouteMeta.build(RouteType.OTHER, ToolController.class, "/kk_float_window/dropCard", "kk_float_window", null, -1, Integer.MIN_VALUE));
    atlas.put("/kk_float_window/eggLayer", RouteMeta.build(RouteType.OTHER, EggLayer.class, "/kk_float_window/eggLayer", "kk_float_window", null, -1, Integer.MIN_VALUE));
    atlas.put("/kk_float_window/memberToast", RouteMeta.build(RouteType.OTHER, ToastUitls.class, "/kk_float_window/memberToast", "kk_float_window", null, -1, Integer.MIN_VALUE));
    atlas.put("/kk_float_window/payCouponToast", RouteMeta.build(RouteType.OTHER, BaseCouponToast.class, "/kk_float_window/payCouponToast", "kk_float_window", null, -1, Integer.MIN_VALUE));
    atlas.put("/kk_float_window/vipEntranceToast", RouteMeta.build(RouteType.OTHER, ComicLockLayerPresent.class, "/kk_float_window/vipEntranceToast", "kk_float_window", null, -1, Integer.MIN_VALUE));
  }
}
