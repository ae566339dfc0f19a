/*
 * Static hooks that link view clicks and page lifecycle steps to the tracking library. A click
 * first stores the view's track context as its page's last visible context, then goes to
 * DordeRoClickTracker. Open and close notify the page's PageTrackContext and, for KKTrackPage
 * pages not hosted in a wrapper, send CommonPageOpen or CommonPageClose, the latter with the time
 * shown. The back-press hook closes the top tracking viewer window if one is shown.
 */
package com.cyvetec.track.horadric.aop;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.collector.trackcontext.IPageTrackContext;
import com.cyvetec.library.collector.trackcontext.PageTrackContext;
import com.cyvetec.library.collector.trackcontext.TrackContextLinkManager;
import com.cyvetec.library.tracker.KKTracker;
import com.cyvetec.library.tracker.TrackContext;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.viewer.TrackViewerFloatWindowManager;
import com.cyvetec.track.horadric.generator.EventCacheManager;

import dordero.asia.fareast.tracker.common.manager.DordeRoClickTracker;

public class TrackAspect {

    public static final String TAG = "TrackAspect";


    /**
     * The track context is recorded only when the view's Context implements IPageTrackContext and
     * has a page context; otherwise the lookup result is dropped.
     */
    public static void onViewClickBefore(View view) {
        TrackContext trackContext = TrackContextLinkManager.INSTANCE.findTrackContextByView(view);

        Context context = view.getContext();
        if (context instanceof IPageTrackContext) {
            PageTrackContext pageTrackContext = ((IPageTrackContext) context).getPageContext();
            if (pageTrackContext != null) {
                pageTrackContext.setLastVisibleTrackContext(trackContext);
            }
        }
    }

    /**
     * onPageOpenAfter later reads DordeRoClickTracker.getPreClick() into the PreClick field.
     */
    public static void onViewClickAfter(View view) {
        DordeRoClickTracker.INSTANCE.trackClick(view);
    }


    public static void onPageOpenAfter(Object target) {
        if (LogUtils.enabled) {
            LogUtils.trace(TAG, "onActivityResume : " + target.getClass().getCanonicalName());
        }

        if (target instanceof IPageTrackContext) {
            PageTrackContext pageTrackContext = ((IPageTrackContext) target).getPageContext();
            if (pageTrackContext != null) {
                // Every IPageTrackContext target with a page context is told of the open,
                // annotated or not, before any event is built.
                pageTrackContext.onPageOpen();

                TrackContext targetTrackContext = pageTrackContext.getTrackContext();

                //对于fragment是否在mainActivity页面
                boolean inWrapFragment = false;
                // The parent fragment is preferred over the activity as host; if the host's
                // KKTrackPage has isWrapper set, the fragment sends no event. Example: a fragment
                // placed directly in an activity marked isWrapper = true gets inWrapFragment =
                // true.
                if (target instanceof Fragment) {
                    Fragment fragment = (Fragment) target;
                    Object wraper = fragment.getParentFragment();
                    if (wraper == null) {
                        wraper = fragment.getActivity();
                    }

                    if (wraper != null) {
                        KKTrackPage annoTrackPage = wraper.getClass().getAnnotation(KKTrackPage.class);
                        if (annoTrackPage != null) {
                            inWrapFragment = annoTrackPage.isWrapper();
                        }
                    }
                }

                //判断当前页是否有annotion,兼容fragment
                if (target.getClass().isAnnotationPresent(KKTrackPage.class) && !inWrapFragment) {
                    // PreClick is stored in the page's track context just before the open event is
                    // built.
                    targetTrackContext.addData("PreClick", DordeRoClickTracker.getPreClick());
                    KKTracker.with(target)
                            .eventName("CommonPageOpen")
                            .recordPageInfo(true)
                            .toSensor(true)
                            .track();
                }
            }
        }
    }



    public static void onPageCloseAfter(Object target) {
        if (LogUtils.enabled) {
            LogUtils.trace(TAG, "onActivityPause : " + target.getClass().getCanonicalName());
        }

        // A fragment detached from its activity is skipped entirely, including the cache reset at
        // the end.
        if (target instanceof Fragment && ((Fragment) target).getActivity() == null) {
            return;
        }

        if (target instanceof IPageTrackContext) {
            PageTrackContext pageTrackContext = ((IPageTrackContext) target).getPageContext();
            // A missing page context ends the hook here, so the cache reset below is skipped as
            // well.
            if (pageTrackContext == null) {
                return;
            }
            pageTrackContext.onPageClose();

            TrackContext targetTrackContext = pageTrackContext.getTrackContext();

            long pageUseTime = 0L;
            // A start time of 0 means no recorded start and leaves pageUseTime at 0; otherwise
            // usetime is now minus start, e.g. start 10000 ms and now 13500 ms give 3500.
            long startTime = pageTrackContext.getPageShowStartTime();
            if (startTime != 0) {
                pageUseTime = System.currentTimeMillis() - startTime;
            }

            // A zero or negative duration means no usetime and no close event.
            if (pageUseTime > 0L) {
                targetTrackContext.addData("usetime", pageUseTime);

                //对于fragment是否在mainActivity页面
                boolean inWrapFragment = false;
                if (target instanceof Fragment) {
                    Fragment fragment = (Fragment) target;
                    Object wraper = fragment.getParentFragment();
                    if (wraper == null) {
                        wraper = fragment.getActivity();
                    }

                    if (wraper != null) {
                        KKTrackPage annoTrackPage = wraper.getClass().getAnnotation(KKTrackPage.class);
                        if (annoTrackPage != null) {
                            inWrapFragment = annoTrackPage.isWrapper();
                        }
                    }
                }
                //判断当前页是否有annotion,兼容fragment
                if (target.getClass().isAnnotationPresent(KKTrackPage.class) && !inWrapFragment) {
                    // Unlike the open event, the close event sets toHoradric(false) explicitly.
                    KKTracker.with(target)
                            .eventName("CommonPageClose")
                            .toHoradric(false)
                            .recordPageInfo(true)
                            .toSensor(true)
                            .track();
                }
            }
        }

        // When visit-page tracking is not allowed and the closing page reports itself as the main
        // page, the event cache is reset.
        if (!EventCacheManager.INSTANCE.getCanTrackVisitPage() && ((IPageTrackContext) target).isMainPage()) {
            EventCacheManager.INSTANCE.resetCacheState();
            LogUtils.trace("Tracker", "refpage : MainActivity onPause");
        }

    }


    /**
     * Forwards destruction to the page context only; no event is sent.
     */
    public static void onPageDestroy(Object target) {
        if (LogUtils.enabled) {
            LogUtils.trace(TAG, "onActivityDestroy : " + target.getClass().getCanonicalName());
        }

        if (target instanceof IPageTrackContext) {
            PageTrackContext pageTrackContext = ((IPageTrackContext) target).getPageContext();
            if (pageTrackContext != null) {
                pageTrackContext.onDestroy();
            }
        }
    }


    /**
     * Returns true only when a tracking viewer top view existed and was removed.
     */
    public static boolean onBackPressedBefore() {
        if (TrackViewerFloatWindowManager.INSTANCE.hasTopView()) {
               TrackViewerFloatWindowManager.INSTANCE.removeTopView();
               return true;
        }
        return false;
    }


}
