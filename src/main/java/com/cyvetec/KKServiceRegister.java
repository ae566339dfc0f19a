package com.cyvetec;

import android.util.Log;

import com.cyvetec.library.base.internal.serviceloader.BizClassManager;

/***
 * KKServiceLoader 服务注册: each service interface, the id its callers look it up by, and the class
 * that serves it. The classes are named, and loaded when registered, so a service whose class is
 * missing from the build is skipped and the others stay registered.
 */
public final class KKServiceRegister {

    /**
     * Each row holds the interface name, the lookup id and the implementing class. One interface
     * may have several rows under different ids; IQuickLoginPlatform uses 1, 2 and 3.
     */
    private static final String[][] SERVICES = {
            {"com.library.hybrid.sdk.webview.internal.IWebViewFacade", "chrome",
                    "com.library.hybrid.sdk.webview.internal.chrome.ChromeWebViewFacade"},
            {"com.cyvetec.client.library.webagent.api.IWebPageAgent", "IWEB_PAGE_AGENT_NAME_SERVICE",
                    "com.cyvetec.client.library.page.impl.IWebPageAgentImpl"},
            {"com.cyvetec.client.library.webagent.api.IWebPageBizService", "iwebpage_biz_service_name",
                    "com.cyvetec.comic.hybrid.component.impl.IWebPageBizServiceImpl"},
            {"com.cyvetec.library.webview.biz.controller.IHybridService", "ihybrid_name_service",
                    "com.cyvetec.comic.hybrid.component.impl.IHybridServiceImpl"},
            {"com.cyvetec.library.webview.manager.setting.IWebBrowserService", "iwebbworser_name_service",
                    "com.cyvetec.comic.hybrid.component.impl.IWebBrowserServiceImpl"},
            {"com.cyvetec.library.webview.biz.controller.IBussinessControllerService", "businesscontroller_name_service",
                    "com.cyvetec.comic.hybrid.component.impl.BussinessControllerServiceImp"},
            {"com.cyvetec.client.library.page.api.IBaseWebPageService", "kkhybrid",
                    "com.cyvetec.client.library.kkpage.impl.IBaseWebPageServiceImpl"},
            {"com.cyvetec.video.player.plugin.IVideoPlayPlugin", "videoPlayerDanmuPluginImpl",
                    "com.cyvetec.comic.danmaku.VideoPlayerDanmuPluginImpl"},
            {"com.cyvetec.pay.comic.api.IComicPayLayerApi", "comicLayerPlugin",
                    "com.cyvetec.pay.comic.layer.base.present.ComicLayerTypePresent"},
            {"com.cyvetec.library.navaction.INavActionHandlerService", "comic",
                    "com.cyvetec.navigation.ComicNavActionHandleService"},
            {"com.cyvetec.library.client.homefind.api.provider.external.ICardVHListener", "homefind",
                    "com.cyvetec.modularization.provider.impl.IKKHomeFindViewHolderImpl"},
            {"com.cyvetec.library.client.pageswitcher.api.IPageSwitcherApi", "kk-page-switcher",
                    "com.cyvetec.library.client.pageswitcher.impl.PageSwitcherImpl"},
            {"com.cyvetec.library.libabroadsocial.libapi.api.IQuickLoginPlatform", "1",
                    "com.cyvetec.library.libabroadsocial.libgoogle.GoogleQuickLoginPlatform"},
            {"com.cyvetec.library.libabroadsocial.libapi.api.IQuickLoginPlatform", "2",
                    "com.cyvetec.library.libabroadsocial.libfacebook.FaceBookQuickLoginPlatform"},
            {"com.cyvetec.library.libabroadsocial.libapi.api.IQuickLoginPlatform", "3",
                    "com.cyvetec.library.libabroadsocial.libemail.EmailLoginPlatform"},
            {"com.cyvetec.library.tracker.api.ITrackerFacade", "default",
                    "com.cyvetec.track.CollectorTrackFacade"},
    };

    private KKServiceRegister() {
    }

    public static void register() {
        BizClassManager manager = BizClassManager.getInstance();
        for (String[] service : SERVICES) {
            try {
                // Class.forName also initializes the class, so its static initializers run here,
                // at registration time.
                manager.register(service[0], service[1], Class.forName(service[2]));
            } catch (ClassNotFoundException e) {
                Log.w("KKServiceRegister", "service class not built: " + service[2]);
            }
        }
    }
}
