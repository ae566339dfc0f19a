/*
 * Shows a paged card feed in a RecyclerView with pull-to-refresh, and acts as the view for the
 * injected presenters. FindPresent drives the data: showCardList renders a cached list, showCards
 * renders a network list after running it through every registered IDataListProcessor (the feed ad
 * controller), and appendCards adds further pages. Ad callbacks and exposure recalculation are
 * posted to the RecyclerView so adapter edits happen on the main thread after pending layout.
 * Scroll offset and top carousel height together drive the home tab alpha and the outer bar
 * events. onCreateView builds the adapter, helpers and listeners; onUserVisible triggers the first
 * load through loadInitialData; onDestroyView tears the same pieces down and resets dataLoaded and
 * needReload so a rebuilt view loads again.
 */
package com.cyvetec.comic.business.find.recmd2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cyvetec.ad.controller.AdAllDelCallBack;
import com.cyvetec.ad.controller.AdCallback;
import com.cyvetec.ad.model.AdFeedModel;
import com.cyvetec.ad.model.AdMessage;
import com.cyvetec.ad.net.AdRequest;
import com.cyvetec.ad.param.AdParam;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.app.floatwindow.HomeFloatWindowUtils;
import com.cyvetec.app.floatwindow.SignInPopViewCloseEvent;
import com.cyvetec.client.library.comic.infinite.api.provider.external.IComicInfiniteApiExternalService;
import com.cyvetec.comic.business.award.AwardAbTest;
import com.cyvetec.comic.business.contribution.rec.present.ContributionBubbleScrollPresent;
import com.cyvetec.comic.business.entrances.SmallIconManager;
import com.cyvetec.comic.business.find.AwardPresent;
import com.cyvetec.comic.business.find.ClickInfo;
import com.cyvetec.comic.business.find.FindFragmentListener;
import com.cyvetec.comic.business.find.FindReadAgainPresent;
import com.cyvetec.comic.business.find.FindTabManager;
import com.cyvetec.comic.business.find.IAwardView;
import com.cyvetec.comic.business.find.IFindDataProvider;
import com.cyvetec.comic.business.find.IReadAgainRecommend;
import com.cyvetec.comic.business.find.event.VisitUserDefinedTabFindPageEvent;
import com.cyvetec.comic.business.find.label.LabelSettingController;
import com.cyvetec.comic.business.find.recmd2.adapter.CardListItem;
import com.cyvetec.comic.business.find.recmd2.adapter.Recmd2Adapter;
import com.cyvetec.comic.business.find.recmd2.event.CarouseStateChangeEvent;
import com.cyvetec.comic.business.find.recmd2.event.FragmentVisibleEvent;
import com.cyvetec.comic.business.find.recmd2.holder.CalendarSixCardVH;
import com.cyvetec.comic.business.find.recmd2.holder.CategorySixCardVH;
import com.cyvetec.comic.business.find.recmd2.holder.HorizontalScrollCardVH;
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseTransverse;
import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseTransverseTest;
import com.cyvetec.comic.business.find.recmd2.model.FindAdDetailModel;
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModel;
import com.cyvetec.comic.business.find.recmd2.model.GroupViewModelExtKt;
import com.cyvetec.comic.business.find.recmd2.present.ExposurePresent;
import com.cyvetec.comic.business.find.recmd2.present.FindPresent;
import com.cyvetec.comic.business.find.recmd2.present.IFindPresent;
import com.cyvetec.comic.business.find.theme.FindThemeManager;
import com.cyvetec.comic.business.home.homefind.TabHomeFindFragment;
import com.cyvetec.comic.business.home.personalize.LabelSelectCompleteEvent;
import com.cyvetec.comic.event.FavTopicEvent;
import com.cyvetec.comic.event.Find2TabBarEvent;
import com.cyvetec.comic.event.HomeDayDynamicRecLoadEvent;
import com.cyvetec.comic.event.RemoveReadComplete;
import com.cyvetec.comic.event.TopicAttentionReadComicEvent;
import com.cyvetec.comic.manager.DataCategoryManager;
import com.cyvetec.comic.rest.model.API.FindReadAgainInfo;
import com.cyvetec.comic.rest.model.API.find.tab.MixTab;
import com.cyvetec.comic.ui.empty.KKRecmdDefaultState;
import com.cyvetec.comic.ui.fragment.MainBaseFragment;
import com.cyvetec.comic.ui.listener.KKRecyclerScrollListener;
import com.cyvetec.comic.ui.view.GenderSwitchView;
import com.cyvetec.comic.util.BuildConfigServiceUtil;
import com.cyvetec.community.eventbus.ChangeHomeBottomTabIconEvent;
import com.cyvetec.community.ui.present.HomeBottomIconRefreshPresent;
import com.cyvetec.community.ui.present.Recmd2FeedAdController;
import com.cyvetec.crash.aop.AopRecyclerViewUtil;
import com.cyvetec.github.observeable.ObservableRecyclerView;
import com.cyvetec.github.observeable.ObservableScrollViewCallbacks;
import com.cyvetec.github.observeable.ScrollState;
import com.cyvetec.library.ad.model.AdModel;
import com.cyvetec.library.base.manager.ActivityRecordMgr;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.base.utils.NoLeakRunnable;
import com.cyvetec.library.biz.zz.award.model.AwardAtFindPageResponse;
import com.cyvetec.library.businessbase.expose.OnScrollStopListener;
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper;
import com.cyvetec.library.businessbase.mvp.BasePresent;
import com.cyvetec.library.businessbase.mvp.BindP;
import com.cyvetec.library.businessbase.ui.empty.CommonKKResultConfig;
import com.cyvetec.library.businessbase.util.FragmentUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.library.client.homefind.R2;
import com.cyvetec.library.client.homefind.api.provider.other.IKKHomeFindService;
import com.cyvetec.library.client.homefind.utils.KKHomeFindManager;
import com.cyvetec.library.client.pageswitcher.api.KKResultConfig;
import com.cyvetec.library.collector.exposure.ExposureListener;
import com.cyvetec.library.collector.exposure.RecyclerViewExposureHandler;
import com.cyvetec.library.collector.exposure.Section;
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils;
import com.cyvetec.library.tracker.KKTracker;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.library.ui.view.KKPullToLoadLayout;
import com.cyvetec.librarybase.viewinterface.ScrollToTopable;
import com.cyvetec.main.home.event.ChangeHomeTabAlphaEvent;
import com.cyvetec.main.ogv.UpdateOutBarEvent;
import com.cyvetec.modularization.homefind.ext.ChangeHomeBottomTabIconUtil;
import com.cyvetec.track.TrackHelper;
import com.cyvetec.track.entity.ReadComicModel;
import com.cyvetec.utils.BaseClient;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the view interfaces of several presenters, so each presenter calls back into this
 * fragment. Adapter, layout manager and exposure helpers exist only between onCreateView and
 * onDestroyView.
 */
@KKTrackPage(level = Level.DYNAMIC, note = "发现页2级页")
public class Recmd2Fragment extends MainBaseFragment implements FindFragmentListener, IAwardView,
        IReadAgainRecommend, FindContainer, FindPresent.FindView, GenderSwitchView.OnSwitchAnimationFinish,
        HomeBottomIconRefreshPresent.HomeRecommendBottomIconRefreshView, ObservableScrollViewCallbacks, ScrollToTopable {

    /**
     * Bound from the layout by ButterKnife; the code reads these views only after
     * super.onCreateView has returned in onCreateView.
     */
    @BindView(R2.id.layout_pull_to_load)
    KKPullToLoadLayout mLayoutPullToLoad;
    @BindView(R2.id.recycle_view)
    ObservableRecyclerView mRecyclerView;
    @BindView(R2.id.toolbar_mask_view)
    View mToolbarMakView;
    @BindP
    HomeBottomIconRefreshPresent homeBottomIconPresent;
    @BindP
    FindPresent findPresent;
    @BindP
    FindReadAgainPresent readAgainPresent;
    @BindP
    AwardPresent awardPresent;
    @BindP
    ExposurePresent exposurePresent;
    private Recmd2Adapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Reports scroll stops, which send cached exposures through exposurePresent.trackItemExp; it
     * is nulled in onDestroyView.
     */
    private RecyclerViewImpHelper impHelper;
    /**
     * Reports sections that become visible, which are cached by exposurePresent until trackItemExp
     * sends them.
     */
    private RecyclerViewExposureHandler exposureHandler;
    private FindTrack findTrack;
    private ContributionBubbleScrollPresent contributionBubblePresent;
    private FindDataProvider dataProvider;
    /**
     * Read once in onCreateView: false hides the mask view, true sizes it to 44dp plus the status
     * bar height. setToolbarVisible must run before the view is created to have any effect.
     */
    private boolean toolbarVisible = true;
    /**
     * Only the value 6 survives createTabIconEvent; any other value is reset to 0 there.
     */
    private int tabType = 0;
    private int scrollStatus = 1;
    /**
     * Cleared when the app goes to the background while the find page is enabled;
     * updateUserVisible then skips one guess-like refresh and sets it back to true.
     */
    private boolean autoRefreshEnabled = true;
    private boolean refreshing = false;
    private boolean forceRefresh = true;
    /**
     * Set in onUserInvisible and cleared in onUserVisible; with hasNewAd it decides whether ad
     * data is reloaded when the page comes back.
     */
    private boolean wasHidden;
    /**
     * Set only by showModuleAds when a non-empty ad list arrives.
     */
    private boolean hasNewAd;
    /**
     * Last visibility applied by updateUserVisible; repeated calls with the same value are ignored
     * there, and isIdle returns it.
     */
    private boolean userVisibleState;
    /**
     * True from onCreateView until onDestroyView; both scroll-to-top entry points do nothing while
     * it is false.
     */
    private boolean viewActive = false;
    /**
     * Stores location, uniqueId and title in the arguments; the private getters read them back and
     * fall back to -1, -1 and "" only when there are no arguments at all.
     */
    public static Recmd2Fragment newInstance(int location, int uniqueId, String title) {
        Bundle bundle = new Bundle();
        Recmd2Fragment fragment = null;
        // location 4 is the OGV tab
        switch (location) {
            case 4:
                fragment = new UnFindChildFragment();
                break;
            default:
                fragment = new Recmd2Fragment();
                break;
        }
        bundle.putInt("location", location);
        bundle.putInt("uniqueId", uniqueId);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int getLocation() {
        // Bundle.getInt returns 0, not -1, when arguments exist but lack the key.
        return getArguments() != null ? getArguments().getInt("location") : -1;
    }

    private int getUniqueId() {
        return getArguments() != null ? getArguments().getInt("uniqueId") : -1;
    }

    private String getTitle() {
        return getArguments() != null ? getArguments().getString("title") : "";
    }

    /**
     * Fluent setter so it can be chained onto newInstance before the fragment is attached.
     */
    public Recmd2Fragment setToolbarVisible(boolean toolbarVisible) {
        this.toolbarVisible = toolbarVisible;
        return this;
    }

    /**
     * The exposure presenter serves as the base presenter of this fragment.
     */
    @Override
    public BasePresent getBasePresent() {
        return getExposurePresent();
    }

    @Override
    public IFindPresent getFindPresent() {
        return findPresent;
    }

    public ExposurePresent getExposurePresent() {
        return exposurePresent;
    }

    /**
     * Before onCreateView findTrack is null, so a fixed page name is used. Every call builds a new
     * controller.
     */
    @Override
    public ISettingController getSettingController() {
        String tabName = findTrack != null ? findTrack.getTrackPage() : "发现_推荐";
        return new LabelSettingController(getActivity()).setPageName(tabName);
    }

    /**
     * Walks up from the root view and returns the first enclosing ViewPager. Returns null when the
     * view is not created yet, or when the chain reaches a parent that is not a View without
     * finding one.
     */
    @Override
    public ViewPager getViewPager() {
        ViewParent parent = (ViewParent) getView();
        while (parent != null) {
            if (parent instanceof ViewPager) {
                return (ViewPager) parent;
            }
            parent = parent.getParent();
            // The top of the view tree has a parent that is not a View, so the walk ends there.
            if (!(parent instanceof View)) {
                break;
            }
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // needReload stays true until showCards renders network data; setUserVisibleHint only
        // re-reads the carousel height once it is false.
        needReload = true;
        viewActive = true;
        int uniqueId = getUniqueId();

        if(LogUtil.enabled) {
            LogUtil.logObjects("Recmd2Fragment", "onCreateView, fragmentId: ",
                    uniqueId, ", ", hashCode());
        }
        // The data provider is rebuilt on every view creation from the current arguments.
        dataProvider = new FindDataProvider(uniqueId);
        dataProvider.setTabName(getTitle());
        dataProvider.setTabPosition(getLocation());
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // EventBus throws when a subscriber registers twice, so registration is checked first;
        // onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The default state stays up until cards render; showError then switches to the success
        // state.
        getPageStateSwitcher().show(KKRecmdDefaultState.class, false, null, null);
        if (!toolbarVisible) {
            UIUtil.setViewVisibility(mToolbarMakView, View.INVISIBLE);
        } else {
            UIUtil.setViewHeight(mToolbarMakView, UIUtil.getDimensionPixelSizeById(R.dimen.dimens_44dp) + UIUtil.getStatusBarHeight(getActivity()));
            UIUtil.setViewVisibility(mToolbarMakView, View.VISIBLE);
        }

        // Paging comes from scrollListener, so the layout only pulls to refresh. On release,
        // current exposures are computed before the refresh replaces the list.
        mLayoutPullToLoad.enablePullRefreshWithHeader(true).enablePullLoadMore(false).onReleaseToRefresh(
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        if (!isFinishing()) {
                            exposureHandler.calculateImpItems();
                        }
                        refreshData();
                        return null;
                    }
                }).onMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                if (isFinishing()) {
                    return;
                }
                // Passes 1 while dragging and 0 otherwise, the same values RecyclerView uses for
                // its dragging and idle scroll states, which scrollListener forwards to the same
                // manager.
                SmallIconManager.getInstance().updateState(isDragging ? 1 : 0);
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new Recmd2Adapter(this, uniqueId);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(scrollListener);
        // Threshold 1 is handed to the helper; a scroll stop sends whatever exposures have been
        // cached so far.
        impHelper = new RecyclerViewImpHelper(mRecyclerView);
        impHelper.setThreshold(1);
        impHelper.setScrollStopListener(new OnScrollStopListener() {
            @Override
            public void onScrollStop() {
                exposurePresent.trackItemExp();
            }
        });
        adapter.setImpHelper(impHelper);
        exposureHandler = new RecyclerViewExposureHandler(mRecyclerView);
        // Only becoming visible matters here: each visible section is cached for the next
        // trackItemExp.
        exposureHandler.addListener(new ExposureListener() {
            @Override
            public void onVisible(boolean visible, Section section) {
                exposurePresent.cacheItemImp(section);
            }

            @Override
            public void onInVisible(Section section) {
            }
        });
        adapter.setExposureHandler(exposureHandler);
        findTrack = new FindTrack(getLocation(), uniqueId, null);
        findPresent.initData(uniqueId, 10, findTrack);
        // The presenter's ad loader follows this fragment's lifecycle.
        getLifecycle().addObserver(findPresent.getAdLoader());

        FindRecycleDecoration recycleDecoration = new FindRecycleDecoration(mRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        recycleDecoration.setDivider(UIUtil.getDrawableById(
                R.drawable.listitem_find_divider));
        mRecyclerView.addItemDecoration(recycleDecoration);
        mRecyclerView.setScrollViewCallbacks(this);
        ActivityRecordMgr.getInstance().addAppVisibleChangeListener(appVisibleListener);
        trackContext.addData("actPage", FindTabManager.getInstance().
                getTabTitle(getUniqueId()));
        if (viewActive) {
            homeBottomIconPresent.onBindOnScrollListener(mRecyclerView);
        }

        // Scrolls to the first item after the first layout pass; the owner check makes the
        // runnable a no-op once the fragment is gone.
        mRecyclerView.post(new NoLeakRunnable<Recmd2Fragment>(this) {
            @Override
            public void run() {
                if (FragmentUtils.isFragmentUnavailable(getOwner())) {
                    return;
                }
                mRecyclerView.scrollToPosition(0);
            }
        });
        // Returns true for every holder, so updated holders are reused in place.
        mRecyclerView.setItemAnimator(new DefaultItemAnimator() {
            @Override
            public boolean canReuseUpdatedViewHolder(RecyclerView.ViewHolder viewHolder) {
                return true;
            }
        });
        // Must run after the adapter exists, because the controller is handed to it.
        setupFeedAdController();

        // Created lazily, so the same bubble presenter survives view re-creation.
        if (contributionBubblePresent == null) {
            contributionBubblePresent = new ContributionBubbleScrollPresent();
        }
        return view;
    }

    /**
     * Replaced on each setupFeedAdController call; onDestroy removes its lifecycle observer.
     */
    Recmd2FeedAdController feedAdController;

    /**
     * Drops any previous controller from the processor set and the lifecycle before building a new
     * one, so after view re-creation only one controller mutates the lists. The callbacks ignore
     * null or empty data and a missing adapter or list, and post each adapter change through
     * View.post, so it runs on the main thread after the current frame.
     */
    private void setupFeedAdController() {
        if (feedAdController != null) {
            dataListProcessors.remove(feedAdController);
            getLifecycle().removeObserver(feedAdController);
            feedAdController.onDestroy();
        }
        feedAdController = new Recmd2FeedAdController();
        feedAdController.setCallback(new AdCallback<List<? extends AdFeedModel>>() {
            @Override
            public void onAdLoaded(AdParam adParam, List<? extends AdFeedModel> newDataList) {
                if (newDataList == null
                        || newDataList.isEmpty()
                        || adapter == null
                        || mRecyclerView == null) {
                    return;
                }
                // Only the first ad is logged; the whole list goes to the adapter.
                AdFeedModel dataBean = newDataList.get(0);
                if (dataBean != null) {
                    LogUtil.logTagged("KK-AD-FeedAdController", "Recmd2Fragment 即将插入 data: realInsertIndex: " + dataBean.getRealInsertIndex()
                            + "insertIndex: " + dataBean.getInsertIndex() + "data: " + dataBean);
                }
                mRecyclerView.post(() -> insertAdsOnMain(newDataList));
            }

            private void insertAdsOnMain(List<? extends AdFeedModel> newDataList) {
                adapter.insertAds(newDataList);
            }

            @Override
            public void onAdReplaced(List<? extends AdFeedModel> newDataList) {
                if (newDataList == null
                        || newDataList.isEmpty()
                        || adapter == null
                        || mRecyclerView == null) {
                    return;
                }
                AdFeedModel dataBean = newDataList.get(0);
                if (dataBean != null) {
                    LogUtil.logTagged("KK-AD-FeedAdController", "Recmd2Fragment 即将替换 data: realInsertIndex: " + dataBean.getRealInsertIndex()
                            + "insertIndex: " + dataBean.getInsertIndex() + "data: " + dataBean);
                }
                mRecyclerView.post(() -> replaceAdsOnMain(newDataList));
            }

            private void replaceAdsOnMain(List<? extends AdFeedModel> newDataList) {
                adapter.replaceAds(newDataList);
            }

            @Override
            public void onAdEvent(AdMessage message) {
                if (message == null
                        || adapter == null
                        || mRecyclerView == null) {
                    return;
                }
                LogUtil.logTagged("KK-AD-FeedAdController", "Recmd2Fragment 即将删除 ");
                mRecyclerView.post(() -> deleteAdOnMain(message));
            }

            private void deleteAdOnMain(AdMessage message) {
                // Delete messages are expected to carry an AdFeedModel in obj; any other type
                // fails this cast.
                adapter.deleteAd((AdFeedModel)message.obj);
            }

            @Override
            public void onAdDeleteResult(boolean fromNative, AdAllDelCallBack callBack) {
                if (adapter == null || mRecyclerView == null) {
                    return;
                }
                // Item count before the deletion; delNum below is this minus the count read after
                // the deletion.
                final int originCount = adapter.getItemCount();
                mRecyclerView.post(() -> {
                    deleteAllAdsOnMain(fromNative);
                    if (callBack != null) {
                        // Reads the count once the ads are removed: delNum is the number of ads removed.
                        final int delAfterCount = adapter.getItemCount();
                        final int delNum = originCount - delAfterCount;
                        callBack.onDeleteCount(delNum);
                    }
                });
            }

            private void deleteAllAdsOnMain(boolean fromNative) {
                adapter.deleteAllAds(fromNative);
            }
        });
        // Registered as a processor, so renderCards runs this controller on every network list
        // before the adapter sees it.
        feedAdController.bindRecyclerView(mRecyclerView);
        feedAdController.setContext(getActivity());
        addDataListProcessor(feedAdController);
        getLifecycle().addObserver(feedAdController);
        adapter.setFeedAdController(feedAdController);
    }

    /**
     * Does nothing once the fragment is finishing; results come back through the FindView
     * callbacks.
     */
    public void refreshData() {
        if (!isFinishing()) {
            findPresent.refresh(getLocation());
        }
    }

    /**
     * Does nothing if the controller has not been created yet.
     */
    private void requestAd(AdRequest.AdPos adPos) {
        if (feedAdController != null){
            feedAdController.setAdPos(adPos);
        }
    }

    /**
     * Both flags must be set: userVisible by setUserVisibleHint(true), exposurePending by
     * setExposurePending.
     */
    private boolean canExpose() {
        return userVisible && exposurePending && mRecyclerView != null;
    }

    /**
     * A set, so adding the same processor twice has no effect. Copy-on-write iteration in
     * renderCards works on a snapshot, so setupFeedAdController can remove a processor without
     * disturbing a running loop.
     */
    private CopyOnWriteArraySet<IDataListProcessor> dataListProcessors = new CopyOnWriteArraySet<>();

    private void addDataListProcessor(IDataListProcessor processor) {
        dataListProcessors.add(processor);
    }

    /**
     * Clears the handler's state, recalculates exposures after pending layout, and then consumes
     * both flags. Example: visible hint true with pending true resets once; a later visible hint
     * resets again only after setExposurePending(true).
     */
    public void resetExposure() {
        if (isFinishing()) {
            return;
        }
        if (!canExpose()) {
            return;
        }
        if (exposureHandler != null) {
            exposureHandler.resetState();
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    exposureHandler.calculateImpItems();
                }
            });

            userVisible = false;
            exposurePending = false;
        }
    }

    private boolean userVisible;
    private boolean exposurePending;

    public void setExposurePending(boolean pending) {
        exposurePending = pending;
    }

    @Override
    public void onDestroyView() {
        // Clearing viewActive first makes scroll-to-top requests no-ops while the view is torn
        // down.
        viewActive = false;//重要标志位
        scrollY = 0;
        topCarouselHeight = 0;
        // Listeners and the EventBus subscription are removed before super.onDestroyView, while
        // the views still exist.
        mRecyclerView.setScrollViewCallbacks(null);
        EventBus.getDefault().unregister(this);
        mRecyclerView.removeOnScrollListener(scrollListener);
        needReload = true;
        impHelper.setScrollStopListener(null);
        impHelper.unregisterListeners();
        impHelper = null;
        exposureHandler.onDestroy();
        ActivityRecordMgr.getInstance().removeAppVisibleChangeListener(appVisibleListener);
        super.onDestroyView();
        if(LogUtil.enabled) {
            LogUtil.logUnchecked("Recmd2Fragment", "onDestroyView");
        }
        // With dataLoaded false, the next onUserVisible after the view is rebuilt loads cache and
        // network again.
        dataLoaded = false;
        IComicInfiniteApiExternalService service = ARouter.getInstance().navigation(IComicInfiniteApiExternalService.class);
        if (service != null) {
            service.notifyChapterChanged(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(feedAdController);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(LogUtil.enabled) {
            LogUtil.logObjects("Recmd2Fragment", "onActivityCreated, isVisibleToUser: ",
                    getUserVisibleHint(), ", fragmentId: ", getUniqueId(), ", topCarouseHeight: ", topCarouselHeight);
        }
    }

    /**
     * A visible hint in teenager mode returns early without marking userVisible, so no exposure
     * reset happens.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isFinishing()) {
            return;
        }

        if (isVisibleToUser && KKHomeFindManager.INSTANCE.isTeenagerMode()) {
            return;
        }

        if (isVisibleToUser) {
            // After showCards has run, the carousel height may have changed while the page was off
            // screen, so it is re-read before the toolbar is redrawn.
            if (!needReload) {
                topCarouselHeight = adapter.getTopCarouselHeight();
                refreshToolbar();
            }
            userVisible = true;
            resetExposure();
        } else {
            // Leaving the page clears static read-comic data.
            ReadComicModel.clearStaticData();
        }
        if(LogUtil.enabled) {
            LogUtil.logObjects("Recmd2Fragment", "setUserVisibleHint, isVisibleToUser: ",
                    isVisibleToUser, ", fragmentId: ", getUniqueId(), ", isFinish: ", isFinishing(), ", shouldReload: ", needReload,
                    ", topCarouseHeight: ", topCarouselHeight);
        }
    }

    /**
     * Guards loadInitialData; reset in onDestroyView.
     */
    protected boolean dataLoaded = false;

    /**
     * Runs at most once per view: cache first, then network, so showCardList normally arrives
     * before showCards. Does nothing until the view is ready.
     */
    private void loadInitialData() {
        if (!isViewReady()) {
            return;
        }
        if (!dataLoaded) {
            findPresent.loadFromCache();
            findPresent.refresh(getLocation());
            dataLoaded = true;
        }
    }

    /**
     * The build-config flag wins over everything. Location 4 is read with a default of 1, location
     * 5 takes its name from the data provider's source name, and any other case uses the tracker's
     * tab name.
     */
    @Override
    public String getPageName() {
        if (BuildConfigServiceUtil.isBuildConfigEnabled()) {
            return "RecomHome";
        } else if (getArguments() != null) {
            if (getArguments().getInt("location", 1) == 4) {
                return "OGVHotPage";
            }
            if (getLocation() == 5) {
                return TrackHelper.getDynamicTabPageName(dataProvider.getSourceName());
            }
            return TrackHelper.getDynamicTabPageName(findTrack.getPageTabName());
        }
        return TrackHelper.getDynamicTabPageName(findTrack.getPageTabName());
    }

    @Override
    public void onUserVisible() {
        // The visit event is posted before super.onUserVisible and before the teenager-mode check,
        // so it fires even in teenager mode.
        new VisitUserDefinedTabFindPageEvent().post();
        super.onUserVisible();
        if (KKHomeFindManager.INSTANCE.isTeenagerMode()) {
            return;
        }
        HomeFloatWindowUtils.enableFloatWindows(this);
        SmallIconManager.getInstance().trackTriggerPage(
                FindTabManager.getInstance().getTabTrackTitle(getUniqueId()));
        // The first visible moment triggers the initial load; later calls return because
        // dataLoaded is set.
        loadInitialData();
        // Ads are reloaded only after a hide-and-show cycle during which new module ads arrived,
        // and only when the adapter reports an exposed ad.
        if (wasHidden) {
            if (hasNewAd) {
                reloadAdData();
            }
            wasHidden = false;
        }
        // Re-dispatches state to the handler, then recomputes and sends exposures once layout is
        // done.
        if (exposureHandler != null) {
            exposureHandler.dispatchState(4);
            trackItemExposure();
        }
        if (feedAdController != null) {
            feedAdController.startAdMedia();
        }
        updateUserVisible(true);
        //页面可见时，应用主题色
        if (findPresent != null) {
            FindThemeManager.INSTANCE.setThemeConfig(findPresent.getThemeConfig());
        } else {
            FindThemeManager.INSTANCE.setThemeConfig(null);
        }
        updateFragmentVisible(true);
        // Resumes carousel autoplay for this tab's uniqueId; onUserInvisible posts the same event
        // with autoplay off.
        CarouseStateChangeEvent.obtain()
                .setPlaying()
                .setPosition(getUniqueId())
                .setAutoPlay(true)
                .post();
        trackHotTabVisit();
    }

    /**
     * Mirrors onUserVisible: stops ad media, clears the carousel visibility and stops autoplay;
     * wasHidden lets the next onUserVisible decide whether ads reload.
     */
    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        updateUserVisible(false);
        wasHidden = true;
        if (feedAdController != null) {
            feedAdController.stopAdMedia();
        }
        updateFragmentVisible(false);
        CarouseStateChangeEvent.obtain()
                .setPlaying()
                .setPosition(getUniqueId())
                .setAutoPlay(false)
                .post();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_find_recmd2;
    }

    /**
     * Acts only when the list is empty. While a network load is running it shows loading;
     * otherwise it shows the empty state, whose retry shows loading and refreshes again.
     * topCarouselHeight becomes 0, so refreshToolbar treats the page as having no carousel.
     */
    @Override
    public void showEmpty() {
        if (isFinishing()) {
            return;
        }
        if (adapter.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            if (findPresent.isLoadingDataFromNet()) {
                getPageStateSwitcher().showLoadingState(false);
            } else {
                KKResultConfig resultConfig = CommonKKResultConfig.INSTANCE.getCommonDataEmptyStateConfig(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        getPageStateSwitcher().showLoadingState(false);
                        findPresent.refresh(getLocation());
                        return null;
                    }
                });
                getPageStateSwitcher().showCommonEmptyState(false, resultConfig);
            }
            topCarouselHeight = 0;
        } else {
            topCarouselHeight = adapter.getTopCarouselHeight();
        }
        refreshToolbar();
    }

    @Override
    public void hideLoading() {
        // The spinner stops before the finishing check, so it stops even on a finishing fragment.
        mLayoutPullToLoad.stopRefreshing();
        if (isFinishing()) {
            return;
        }
        //有空数据显示错误布局
        if (adapter.getItemCount() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            KKResultConfig resultConfig = CommonKKResultConfig.INSTANCE.getCommonErrorStateConfig(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    getPageStateSwitcher().showLoadingState(false);
                    findPresent.refresh(getLocation());
                    return null;
                }
            });
            getPageStateSwitcher().showCommonEmptyState(false, resultConfig);
            topCarouselHeight = 0;
        } else {
            topCarouselHeight = adapter.getTopCarouselHeight();
        }
        refreshToolbar();
    }

    /**
     * Starting shows the spinner; stopping shows the success title, stops it and clears the
     * refreshing flag.
     */
    @Override
    public void setLoading(boolean isLoading) {
        if (!isFinishing()) {
            if (mLayoutPullToLoad != null) {
                if (isLoading) {
                    mLayoutPullToLoad.startRefreshing();
                } else {
                    mLayoutPullToLoad.setInnerSucceedTitle("刷新成功");
                    mLayoutPullToLoad.stopRefreshing();
                    refreshing = false;
                }
            }
        }
    }

    /**
     * Makes the list visible and switches to the success state; renderCards calls this whenever
     * items exist.
     */
    @Override
    public void showError() {
        if (isFinishing()) {
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        getPageStateSwitcher().showSuccessState(false);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (isFinishing()) {
            return;
        }
        // The flag is passed straight through as the scroll listener's load-more switch.
        scrollListener.setLoadMoreEnabled(refreshing);
    }

    /**
     * Both counts come from the adapter and fall back to 0 before the adapter exists.
     */
    @Override
    public int getTabPosition() {
        return adapter == null ? 0 : adapter.getListSize();
    }

    @Override
    public int getCardCount() {
        return adapter == null ? 0 : adapter.getFirstGroupIndex();
    }

    /**
     * Cache path: no processors run, exposures are not cleared and needReload stays unchanged.
     */
    @Override
    public void showCardList(List<CardListItem> cardList) {
        if (isFinishing()) {
            return;
        }
        renderCards(cardList, true);
        if(LogUtil.enabled) {
            LogUtil.logObjects("Recmd2Fragment", "onCache, topCarouseHeight: ",
                    topCarouselHeight);
        }
    }

    @Override
    public void showCards(List<CardListItem> cardList) {
        if (isFinishing()) {
            return;
        }
        // Old sections are cleared so positions from the previous list are not counted against the
        // new one.
        exposureHandler.clearSection();
        // Marks that network data has rendered; setUserVisibleHint then refreshes the toolbar from
        // the real carousel height.
        needReload = false;
        renderCards(cardList, false);

        if (isContextVisible()) {
            updateFragmentVisible(true);
        }
        FindThemeManager.INSTANCE.applyBackgroundColor(mRecyclerView, 0);
        if(LogUtil.enabled) {
            LogUtil.logObjects("Recmd2Fragment", "listDataInit, topCarouseHeight: ",
                    topCarouselHeight);
        }
        loadAward();
    }

    /**
     * Processors edit the list in place before the adapter takes it, so inserted ads are already
     * in the list the adapter shows. Exposure is tracked and the toolbar redrawn from the new top
     * carousel height.
     */
    private void renderCards(List<CardListItem> cardList, boolean cache) {
        if (isFinishing()) {
            return;
        }
        // processors only run on non-cached data
        if (!cache) {
            for (IDataListProcessor processor : dataListProcessors) {
                processor.processList(cardList);
            }
        }
        adapter.setItems(cardList);
        if (adapter.getItemCount() > 0) {
            showError();
        }
        trackItemExposure();
        topCarouselHeight = adapter.getTopCarouselHeight();
        refreshToolbar();
    }

    /**
     * The posted runnable recalculates visible items and sends exposures in one step.
     */
    private void trackItemExposure() {
        if (mRecyclerView == null) {
            return;
        }
        //RecyclerView布局完成后执行
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                exposureHandler.calculateImpItems();
                exposurePresent.trackItemExp();
            }
        });
    }

    /**
     * Appended pages skip the processors and the exposure recalculation; only award loading
     * follows.
     */
    @Override
    public void appendCards(List<CardListItem> cardList) {
        if (isFinishing()) {
            return;
        }
        adapter.appendItems(cardList);
        loadAward();
    }

    /**
     * For the two old group kinds tested below, each visible holder first gets a chance to update
     * itself in place. The first holder that returns true ends the search and the adapter update
     * is skipped. Otherwise the adapter swaps the group and exposures are recalculated.
     */
    @Override
    public void showGroupChange(GroupViewModel oldGroup, GroupViewModel group) {
        if (isFinishing()) {
            return;
        }
        if (layoutManager == null || mRecyclerView == null || adapter == null) {
            return;
        }

        boolean update = false;
        if (GroupViewModelExtKt.isType32(oldGroup) || GroupViewModelExtKt.isType36(oldGroup)) {
            int startPosition = layoutManager.findFirstVisibleItemPosition();
            int endPosition = layoutManager.findLastVisibleItemPosition();
            if (startPosition <= endPosition) {
                for (int i = startPosition; i <= endPosition; i++) {
                    RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
                    if (holder instanceof CategorySixCardVH) {
                        update = ((CategorySixCardVH) holder).updateModule(group);
                    } else if (holder instanceof CalendarSixCardVH) {
                        update = ((CalendarSixCardVH) holder).updateModule(group);
                    }
                    if (update) {
                        break;
                    }
                }
            }
        }
        if (update) {
            return;
        }
        adapter.updateGroup(oldGroup, group, true);
        trackItemExposure();
    }

    /**
     * Refreshes the data of an existing group in the adapter.
     */
    @Override
    public void showGroup(GroupViewModel groupViewModel) {
        if (isFinishing()) {
            return;
        }
        adapter.refreshGroupData(groupViewModel);
    }

    /**
     * Resets the stored scroll state to idle and loads award info on a page change.
     */
    @Override
    public void onPageSelected(int position) {
        if (isFinishing()) {
            return;
        }
        scrollStatus = RecyclerView.SCROLL_STATE_IDLE;
        loadAward();
    }

    /**
     * Paging is triggered by this listener; setRefreshing turns its load-more switch on and off.
     * State changes are forwarded only when AopRecyclerViewUtil accepts the view.
     */
    private KKRecyclerScrollListener scrollListener = new KKRecyclerScrollListener(4) {
        @Override
        public void onLoadMore() {
            findPresent.loadMore(getLocation());
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (AopRecyclerViewUtil.isValid(recyclerView)) {
                super.onScrollStateChanged(recyclerView, newState);
                SmallIconManager.getInstance().updateState(newState);
                if (contributionBubblePresent != null) {
                    contributionBubblePresent.onScrollStateChanged(recyclerView, newState);
                }
            }
        }
    };

    /**
     * Negative offsets are ignored. At the top the offset is pinned to 0, which refreshToolbar
     * needs to reset the tab alpha. Visibility of the top carousel is re-evaluated only when both
     * flags are false.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean drag, boolean state) {
        if(LogUtil.enabled) {
            LogUtil.logObjects("Recmd2Fragment", "onScrollChanged, scrollY: ", scrollY);
        }
        if (scrollY < 0) {
            return;
        }
        if (isScrolledToTop()) {
            this.scrollY = 0;
        } else {
            this.scrollY = scrollY;
        }
        if (!drag && !state) {
            updateFragmentVisible(true);
        }

        refreshToolbar();
    }

    @Override
    public final boolean isScrollAtTop() {
        return false;
    }

    @Override
    public boolean isLoadViewEnabled() {
        return true;
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    @Override
    public void onDownMotionEvent() {
    }

    /**
     * Null means alpha 0 has been posted (or nothing yet), false means the last scroll was inside
     * the fade range, true means alpha 1 was posted with no carousel card on top, which suppresses
     * further alpha-1 posts.
     */
    private Boolean tabAlphaState = null;
    private int topCarouselHeight;
    private int scrollY;

    /**
     * Sets the refresh layout's top margin to the value from getFindTabIndex() when visible, or to
     * 0; 0 is also used when the service is missing.
     */
    private void updateToolbarOffset(boolean visible) {
        IKKHomeFindService tabService =
                ARouter.getInstance().navigation(IKKHomeFindService.class);
        int tabHeight = tabService != null ? tabService.getFindTabIndex() : 0;
        UIUtil.setViewTopMargin(mLayoutPullToLoad, visible ? tabHeight : 0);
    }

    /**
     * Under TabHomeFindFragment the tab alpha fades in across the first 60% of the carousel
     * height, using integer math. Example: height 500 gives changeHeight 300; scrollY 150 posts 1
     * - 150/300 = 0.5, scrollY 300 posts 1.0, and scrollY 400 posts 1 once. Afterwards, if the
     * parent is visible, the outer bar gets the scroll offset, or the long side when there is no
     * carousel.
     */
    private void refreshToolbar() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof TabHomeFindFragment) {
            updateToolbarOffset(false);

            // Without a carousel height under this parent the method returns before the outer-bar
            // section.
            if (topCarouselHeight <= 0) {
                return;
            }
            if (scrollY == 0) {
                // Alpha 0 is posted only once at the top, because tabAlphaState goes back to null.
                if (tabAlphaState != null) {
                    new ChangeHomeTabAlphaEvent(0F).post();
                    tabAlphaState = null;
                }
                if(LogUtil.enabled) {
                    LogUtil.logObjects("Recmd2Fragment", "refreshToolbar, 没有滑动距离, fragmentId: ", getUniqueId());
                }
                return;
            }
            int changeHeight = topCarouselHeight * 6 / 10;
            if (scrollY <= changeHeight) {
                tabAlphaState = false;
                new ChangeHomeTabAlphaEvent(1F - (float) (changeHeight - scrollY) / (float) changeHeight).post();
            } else if (!Utility.isTrue(tabAlphaState)) {
                new ChangeHomeTabAlphaEvent(1F).post();
                // With a carousel card on top the state stays false, so later scrolls past the
                // threshold post alpha 1 again.
                tabAlphaState = !hasCarouselCard();
            }
        }
        IKKHomeFindService tabService =
                ARouter.getInstance().navigation(IKKHomeFindService.class);
        // False when the home-find service is unavailable, so no outer-bar event is sent.
        final boolean isVis = tabService != null ? tabService.isFragmentVisible(parentFragment) : false;
        if (isVis) {
            if (topCarouselHeight <= 0) {
                updateToolbarOffset(true);
                new UpdateOutBarEvent(BaseClient.getLongSide(), UpdateOutBarEvent.EVENT_ID).post();
            } else {
                updateToolbarOffset(false);
                new UpdateOutBarEvent(scrollY, UpdateOutBarEvent.EVENT_ID).post();
            }
        }
    }

    /**
     * Empty lists are ignored, so hasNewAd is set only when real ads arrive.
     */
    @Override
    public void showModuleAds(List<? extends AdModel> adModels) {
        if (isFinishing()) {
            return;
        }
        if (CollectionUtils.isEmpty(adModels)) {
            return;
        }
        hasNewAd = true;//广告更新了
        adapter.setAdModels(adModels);
    }

    /**
     * Hands the ads to the first visible carousel holder, if any. The flag passed to the adapter
     * is true only when no visible holder took them.
     */
    @Override
    public void showHeaderAds(List<? extends AdModel> adModels) {
        if (isFinishing()) {
            return;
        }

        int startPosition = layoutManager.findFirstVisibleItemPosition();
        int endPosition = layoutManager.findLastVisibleItemPosition();
        // stays true when no visible carousel holder took the ads
        boolean flag = true;
        for (int i = startPosition; i <= endPosition; i++) {
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if (holder instanceof SlideBannerCarouseTransverse) {
                ((SlideBannerCarouseTransverse) holder).setAdModels(adModels);
                flag = false;
                break;
            } else if (holder instanceof SlideBannerCarouseTransverseTest) {
                ((SlideBannerCarouseTransverseTest) holder).setAdModels(adModels);
                flag = false;
                break;
            }
        }
        adapter.setAdModelsAndRefresh(adModels, flag);
    }

    /**
     * Ignores missing or hidden details, and ad ids that AdPos.getPos cannot map.
     */
    @Override
    public void showAdDetail(FindAdDetailModel detailModel) {
        if (detailModel == null || !detailModel.isAdShow()) {
            return;
        }
        AdRequest.AdPos position = AdRequest.AdPos.getPos(detailModel.getAdId());
        if (position == null) {
            return;
        }
        requestAd(position);
    }

    /**
     * Reports the last visibility applied by updateUserVisible.
     */
    @Override
    public boolean isIdle() {
        return userVisibleState;
    }

    /**
     * Writes tabType as a side effect: 6 keeps the video string, and any other value is normalised
     * to 0 with the comic string.
     */
    @Override
    public ChangeHomeBottomTabIconEvent createTabIconEvent(boolean interestAvailable) {
        String tabName;
        if (tabType == 6) {
            tabName = UIUtil.getStringById(R.string.comic_video);
        } else {
            tabType = 0;
            tabName = UIUtil.getStringById(R.string.comic);
        }
        return ChangeHomeBottomTabIconUtil.INSTANCE.createTabIconEvent(interestAvailable, tabType, tabName);
    }

    /**
     * Tracked only for location 5; the tab name is prefixed with "Hot_".
     */
    private void trackHotTabVisit() {
        if (getLocation() == 5) {
            KKTracker.with(this).eventName("VisitHomepageHotTab").addParam("DefinedTabName", "Hot_" + getTitle())
                    .addParam("GenderType", DataCategoryManager.getDefaultEditionName()).track();
        }
    }

    /**
     * Does not scroll the list itself; it forwards to the bottom-icon presenter, and only while
     * the view is active.
     */
    @Override
    public void scrollToTop(boolean force1, boolean force2) {
        if (!viewActive) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (mRecyclerView == null) {
            return;
        }
        if (homeBottomIconPresent != null) {
            homeBottomIconPresent.onScrollToTop(false, true);
        }
    }

    /**
     * Set to the inverse of force2 in scrollToTop2 and cleared once the posted reset runs.
     */
    private boolean scrollToTopPending;

    /**
     * The list was jumped straight to the top from far down; the content is refreshed as a tap at
     * the top would.
     */
    @Override
    public void onTopReached() {
        pullRefresh();
    }

    /**
     * Already at the top, it pull-refreshes. Otherwise force1 picks a smooth scroll over a jump,
     * and after the next frame scrollY is zeroed and the toolbar redrawn, since onScrollChanged
     * may not report the final position.
     */
    @Override
    public void scrollToTop2(boolean force1, boolean force2) {
        if (!viewActive) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (mRecyclerView == null) {
            return;
        }
        scrollToTopPending = !force2;
        if (isScrolledToTop()) {
            pullRefresh();
        } else {
            if (force1) {
                RecyclerViewUtils.scrollToPositionSmooth(mRecyclerView, layoutManager, 0);
            } else {
                mRecyclerView.scrollToPosition(0);
            }
            mRecyclerView.post(new NoLeakRunnable<Recmd2Fragment>(this) {
                @Override
                public void run() {
                    if (FragmentUtils.isFragmentUnavailable(getOwner())) {
                        return;
                    }
                    scrollY = 0;
                    refreshToolbar();
                    scrollToTopPending = false;
                }
            });
        }
    }

    /**
     * Re-enables pull refresh and shows the spinner before requesting data; refreshData still runs
     * when the layout is missing.
     */
    @Override
    public void pullRefresh() {
        if (isFinishing()) {
            return;
        }
        if (mLayoutPullToLoad != null) {
            refreshing = true;
            forceRefresh = true;
            mLayoutPullToLoad.enablePullRefresh(true);
            mLayoutPullToLoad.startRefreshing();
        }
        refreshData();
    }

    /**
     * Reports true when the view is not ready. A first item taller than the screen is never
     * completely visible, so the last check asks whether the list can still scroll up.
     */
    public boolean isScrolledToTop() {
        if (!isViewReady()) {
            return true;
        }
        if (layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            return true;
        }
        return mRecyclerView != null && !mRecyclerView.canScrollVertically(-1);
    }

    /**
     * Repeated values are ignored, so each visibility edge runs once. Becoming visible notifies
     * the infinite-comic service, refreshes guess-like groups unless a background trip cleared
     * autoRefreshEnabled (one skip, then it is re-armed), and reloads award info.
     */
    private void updateUserVisible(boolean visible) {
        if(userVisibleState == visible) {
            return;
        }
        userVisibleState = visible;
        if (userVisibleState) {
            IComicInfiniteApiExternalService service = ARouter.getInstance().navigation(IComicInfiniteApiExternalService.class);
            if (service != null) {
                service.notifyChapterChanged(2);
            }
        }
        if(LogUtil.enabled) {
            LogUtil.logObjects("Recmd2Fragment", "onUserVisible， ", userVisibleState ? "界面可见" : "界面不可见");
        }
        // The presenter only gets the hint while the view exists.
        if (viewActive && homeBottomIconPresent != null) {
            homeBottomIconPresent.onSetUserVisibleHint(userVisibleState);
        }
        if (userVisibleState) {
            if (autoRefreshEnabled) {
                refreshGuessLike();
            }
            autoRefreshEnabled = true;
            refreshAwardIfNeeded();
        }
    }

    /**
     * Asks the presenter to reload ads only if the adapter reports an ad that was already exposed.
     */
    private void reloadAdData() {
        if (adapter == null) {
            return;
        }
        if (findPresent == null) {
            return;
        }
        if (adapter.hasExposedAd()) {
            findPresent.reLoadAdData();
        }
    }

    /**
     * Needs the presenter, an adapter and more than one item before loading award info.
     */
    private void refreshAwardIfNeeded() {
        if (awardPresent == null || adapter == null || adapter.getItemCount() <= 1) {
            return;
        }
        loadAward();
    }

    /**
     * Sends the groups matching the last clicked module id to the presenter, then resets that id
     * so the next visibility does not refresh the same groups again.
     */
    private void refreshGuessLike() {
        if (findPresent == null) {
            return;
        }
        if(LogUtil.enabled) {
            LogUtil.logTagged("Recmd2Adapter", "autoRefreshGuessLike------");
        }
        List<GroupViewModel> groups = adapter.collectMatchingGroups(findPresent.getClickModuleId());
        findPresent.refreshGuessLikeData(groups);
        findPresent.resetClickModuleId();
    }

    /**
     * Null until onCreateView has created the data provider.
     */
    @Override
    public Long getRecommendId() {
        return dataProvider == null ? null : dataProvider.getTabId();
    }

    /**
     * Only the background transition is acted on: it disables the next automatic guess-like
     * refresh while the find page is enabled.
     */
    private final ActivityRecordMgr.AppVisibleChangeListener appVisibleListener = new ActivityRecordMgr.AppVisibleChangeListener() {
        @Override
        public void onInForeground() {

        }
        @Override
        public void onInBackground() {
            IKKHomeFindService service = ARouter.getInstance().navigation(IKKHomeFindService.class);
            if (service != null && service.isFindEnabled()) {
                autoRefreshEnabled = false;
            }
        }
    };

    /**
     * Read-again data is applied only when the adapter already has items.
     */
    @Override
    public void bindData(ClickInfo clickInfo, FindReadAgainInfo readAgainInfo) {
        if (!isFinishing() && !RecyclerViewUtils.isEmpty(adapter)) {
            adapter.loadReadAgain(clickInfo, readAgainInfo);
        }
    }

    @Override
    public void onDataLoaded() {
        if (isFinishing()) {
            return;
        }
        readAgainPresent.onRefresh();
    }

    /**
     * True only when this fragment's uniqueId matches the tab FindTabManager reports as current.
     */
    @Override
    public boolean isValid() {
        MixTab currentTab = FindTabManager.getInstance().getCurrentTab();
        return currentTab != null && currentTab.getUniqueId() == getUniqueId();
    }

    /**
     * Invalid or missing data removes the focused group; valid data is inserted, marked as shown
     * on the find page, and the presenter sets up its event bus.
     */
    @Override
    public void showAwardInfo(AwardAtFindPageResponse data) {
        if (isFinishing()) {
            return;
        }
        if (data == null || !data.hasValidData()) {
            adapter.removeFocusedGroup();
            return;
        }
        adapter.insertAwardModule(data);
        data.setAtFindPage(true);
        awardPresent.iniEventBus();
    }

    /**
     * Runs only when the A/B switch allows it and this tab is the recommend tab. The request is
     * delayed by 1000 ms, and the presenter is checked when the runnable fires; each call posts
     * its own request.
     */
    private void loadAward() {
        if (!AwardAbTest.shouldShowHomepageRecommend()) {
            return;
        }
        if (!FindTabManager.getInstance().isRecommendTab(getUniqueId())) {
            return;
        }

        if (mRecyclerView != null) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (awardPresent != null) {
                        awardPresent.getAwardInfo();
                    }
                }
            }, 1000);
        }
    }

    @Override
    public int getThreshold() {
        return 5;
    }

    @Override
    public void onSwitchFinished(boolean isPlus) {

    }

    /**
     * An adapter position, not a pixel offset; 0 before the layout manager exists.
     */
    @Override
    public int getVisibleOffset() {
        return layoutManager != null ? layoutManager.findFirstVisibleItemPosition() : 0;
    }


    @Override
    public Fragment getFragment() {
        return null;
    }
    /**
     * False by default and true once onCreateView or onDestroyView has run; showCards sets it
     * false again.
     */
    private boolean needReload;
    @Override
    public IFindTrack getFindTrack() {
        return findTrack;
    }

    @Override
    public IFindDataProvider getFindDataProvider() {
        return dataProvider;
    }

    /**
     * Null before the data provider exists.
     */
    @Override
    public ClickInfo getClickInfo() {
        return dataProvider == null ? null : dataProvider.getLastClickInfo();
    }

    /**
     * Uses the adapter without a null check, so it is only valid while the view exists.
     */
    public boolean hasCarouselCard() {
        return adapter.isTopCardTransformable();
    }

    /**
     * Looks only at the first item, and only for module types CardTransform supports or type 34;
     * those early returns post nothing. The top module counts as visible when the first position
     * is 0 and scrollY is below the carousel height minus the toolbar height. Example: carousel
     * 600 px and toolbar 204 px give a limit of 396, so scrollY 300 is visible and 400 is not.
     */
    public void updateFragmentVisible(boolean show) {
        if (adapter == null) {
            return;
        }
        boolean isShow = false;
        CardListItem cardItem = adapter.getItemAt(0);
        if (cardItem == null) {
            return;
        }
        GroupViewModel groupViewModel = cardItem.getGroupViewModel();
        if (groupViewModel == null) {
            return;
        }
        if (!CardTransform.Companion.isSupportedModule(groupViewModel.getModuleType())
                && groupViewModel.getModuleType().intValue() != 34){
            //不支持的模块类型不需要发送此事件
            return;
        }
        if (show) {
            if (layoutManager == null) {
                groupViewModel.setVisibleToUser(false);
            } else {
                boolean first = layoutManager.findFirstVisibleItemPosition() == 0;
                int toolbarHeight = UIUtil.getDimensionPixelSizeById(R.dimen.dimens_44dp) + UIUtil.getStatusBarHeight(getActivity());
                if (first && scrollY < topCarouselHeight - toolbarHeight) {
                    isShow = true;
                    groupViewModel.setVisibleToUser(true);
                } else {
                    groupViewModel.setVisibleToUser(false);
                }
            }
        } else {
            groupViewModel.setVisibleToUser(false);
        }

        new FragmentVisibleEvent(isShow).post();
    }

    /**
     * Redraws the toolbar only for the fragment whose uniqueId matches the event's tab id.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onTabBarEvent(Find2TabBarEvent find2TabBarEvent) {
        if (KKHomeFindManager.INSTANCE.isTeenagerMode()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (find2TabBarEvent != null && find2TabBarEvent.getTabId() == getUniqueId()) {
            refreshToolbar();
        }
    }

    /**
     * ThreadMode.BACKGROUND delivers on an EventBus background thread, or on the posting thread
     * when that is already a background thread.
     */
    @Subscribe(
            threadMode = ThreadMode.BACKGROUND
    )
    public void onMessageEvent(TopicAttentionReadComicEvent event) {
        if (KKHomeFindManager.INSTANCE.isTeenagerMode()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (adapter != null) {
            adapter.removeCardItemId(event.comicId, event.topicId);
        }
    }

    /**
     * Only a cancelled label selection refreshes the list and jumps to the top.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onLabelSelected(LabelSelectCompleteEvent event) {
        if (KKHomeFindManager.INSTANCE.isTeenagerMode()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (mRecyclerView == null) {
            return;
        }
        if (event != null && event.getType() == LabelSelectCompleteEvent.TYPE_CANCELLED) {
            pullRefresh();
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Passes the follow change to the adapter unless in teenager mode or finishing.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void handleTopicFav(FavTopicEvent event) {
        if (KKHomeFindManager.INSTANCE.isTeenagerMode()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (event == null) {
            return;
        }
        if (adapter != null) {
            adapter.onFavTopicChanged(event);
        }

    }

    /**
     * Updates the small icon only while the fragment is visible.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void handleSignInPopViewCloseEvent(SignInPopViewCloseEvent event) {
        if (isFinishing()) {
            return;
        }
        if (isFragmentVisible()) {
            updateSmallIcon(true);
        }
    }

    /**
     * Acts only on high-score events; the event's day id is compared against the card ids in the
     * first horizontal-scroll card.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void homeDayDynamicRecLoadEvent(HomeDayDynamicRecLoadEvent event) {
        if (event != null
                && !isFinishing()
                && event.isHighScore()) {
            final CardListItem cardListItem = findHorizontalScrollCard();
            if (cardListItem != null) {
                removeReadComic(cardListItem, event.getDayId());
            }
        }
    }

    /**
     * Returns the first item whose view type equals HorizontalScrollCardVH.layoutRes, or null when
     * there is none.
     */
    private CardListItem findHorizontalScrollCard() {
        List<CardListItem> items = adapter.getItems();
        CardListItem cardListItem = null;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getViewType() == HorizontalScrollCardVH.layoutRes) {
                cardListItem = items.get(i);
                return cardListItem;
            }
        }
        return cardListItem;
    }

    /**
     * Lists of two cards or fewer are left as they are. The first card whose id matches is removed
     * from the list in place, and its position before removal is posted. Example: ids [a, b, c]
     * with b matching posts index 1 and leaves [a, c].
     */
    private void removeReadComic(CardListItem cardListItem, long comicId) {
        List<ICardViewModel> cardList = cardListItem.getCardList();
        if (cardList == null || cardList.size() <= 2) {
            return;
        }
        Iterator<ICardViewModel> iterator = cardList.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            ICardViewModel model = iterator.next();
            if (model.getCardViewModel() != null
                    && model.getCardViewModel().getId() == comicId) {
                iterator.remove();
                EventBus.getDefault().post(new RemoveReadComplete(index));
                return;
            }
            index++;
        }
    }
}
