/*
 * Puts ads into the infinite comic reader's RecyclerView and runs the float ad, the bottom banner
 * and the comic-ending ad next to it. onCreate registers holder factories and bind dispatchers
 * with holderFactory, adds lifecycle observers and builds the sub-controllers; onDestroy undoes
 * part of that. When a non-ad item is bound, AdPos1Dispatcher calls checkIfAdLoaded, which in
 * vertical mode may call loadComicAdPos1And6. That method sets a load callback, works out the ad_1
 * and ad_6 slots, hands the request to adPos1Controller and attaches AdPos1Listener. The listener
 * then reports visible ranges while the user scrolls. Loaded ads and comic-ending ads are posted
 * to the RecyclerView and then replace or insert adapter items.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.ad.controller.AdAllDelCallBack;
import com.cyvetec.ad.controller.AdCallback;
import com.cyvetec.ad.controller.AdDelCallBack;
import com.cyvetec.ad.controller.adinterface.IAdOperation;
import com.cyvetec.ad.controller.biz.ComicEndingAdController;
import com.cyvetec.ad.controller.biz.ILastImageShowListener;
import com.cyvetec.ad.controller.biz.InfiniteAdPos1Controller2;
import com.cyvetec.ad.controller.biz.banner.BannerController;
import com.cyvetec.ad.controller.biz.banner.IComicBanner;
import com.cyvetec.ad.controller.biz.floatad.InfiniteFloatAdController;
import com.cyvetec.ad.model.AdBizDataItem;
import com.cyvetec.ad.model.AdFeedBackMessage;
import com.cyvetec.ad.model.AdFeedModel;
import com.cyvetec.ad.model.AdMessage;
import com.cyvetec.ad.model.param.AdPos1Param;
import com.cyvetec.ad.net.AdRequest;
import com.cyvetec.ad.param.AdParam;
import com.cyvetec.ad.track.ThirdAdDataTrack;
import com.cyvetec.ad.view.holder.BaseAdViewHolder;
import com.cyvetec.ad.view.holder.InfiniteAdViewHolder;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.controller.access.BaseListDispatchController;
import com.cyvetec.comic.infinitecomic.event.ActionEvent;
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity;
import com.cyvetec.comic.infinitecomic.view.adapter.BaseComicInfiniteAdapter;
import com.cyvetec.comic.infinitecomic.view.holder.InfiniteHolderFactory;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.crash.aop.AopRecyclerViewUtil;
import com.cyvetec.library.ad.model.AdModel;
import com.cyvetec.library.ad.nativ.AdViewStyle;
import com.cyvetec.library.ad.utils.AdLogger;
import com.cyvetec.library.base.utils.CallbackUtil;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.expose.RecyclerViewImpHelper;
import com.cyvetec.library.businessbase.ui.BaseActivity;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils;
import com.cyvetec.library.view.exposure.aop.ViewExposureAop;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class AdvertisementController extends BaseComicDetailController
        implements IComicBanner, IInfiniteAdHandler {

    /**
     * Created in onCreate. adFactory, AdPos1Dispatcher, checkIfAdLoaded and the resume/pause hooks
     * use it with no null check, so they assume onCreate has already run.
     */
    private InfiniteAdPos1Controller2 adPos1Controller;
    /**
     * Attached by loadComicAdPos1And6, and removed again once an ad_1 item is placed or when the
     * controller is destroyed. It is built lazily by getAdPos1Listener.
     */
    private RecyclerView.OnScrollListener adPos1Listener;
    /**
     * Only created when the exposure root view is found in onCreate, so every use is null-guarded.
     */
    private InfiniteFloatAdController floatAdController;
    /**
     * Created in onCreate. handleDataChanged calls it without a null check.
     */
    private BannerController bannerController;
    private RecyclerView recyclerView;
    private BaseActivity activity;
    private ComicEndingAdController comicEndingAdController;

    /**
     * Builds holders for view types 907, 908 and 906 through adPos1Controller, and
     * InfiniteAdViewHolder instances for types 902 and 903. For any other type it returns null, so
     * this factory leaves that type unhandled.
     */
    private final InfiniteHolderFactory.Factory adFactory
            = new InfiniteHolderFactory.Factory() {
        @Override
        public RecyclerView.ViewHolder createHolder(ViewGroup p, int index) {
            if (LogUtil.isLogEnable) {
                LogUtil.d("AdvertisementController", "createHolder1 " + index);
            }
            if (isAdPos1ViewType(index)) {
                return adPos1Controller.createViewHolder(p, index);
            } else if (isInfiniteAdViewType(index)) {
                return new InfiniteAdViewHolder(BaseAdViewHolder.Companion.createAdView(p),
                        new IInfiniteAdapterController() {
                            @Override
                            public BaseComicInfiniteAdapter getAdapter() {
                                return featureAccess
                                        .findDispatchController()
                                        .getAdapter();
                            }

                            @Override

                            public ComicInfiniteDataProvider getDataProvider() {
                                return featureAccess
                                        .getDataProvider();
                            }
                        });
            } else {
                return null;
            }
        }
    };

    /**
     * Binds ad holders, and for every other item triggers checkIfAdLoaded.
     */
    private final InfiniteHolderFactory.HolderBindDispatcher adPos1Dispatcher
            = new AdPos1Dispatcher();
    /**
     * Handles only view type 920, which adOperation.addItem assigns to comic-ending ads. It
     * delegates to comicEndingAdController, so it is registered only after that controller has
     * been built in onCreate.
     */
    private final InfiniteHolderFactory.Factory comicEndingFactory
            = new InfiniteHolderFactory.Factory() {
        @Override
        public RecyclerView.ViewHolder createHolder(ViewGroup viewGroup, int viewType) {
            if (LogUtil.isLogEnable) {
                LogUtil.d("KKAdController", "createHolderComicEndingAd " + viewType);
            }
            if (viewType == 920) {
                return comicEndingAdController.getHolderFactory().createViewHolder(viewType, viewGroup);
            }
            return null;
        }
    };

    /**
     * Binds comic-ending holders (type 920) whose data is an AdFeedModel. When the adapter is
     * reachable, it attaches the adapter's impression helper to the model before binding.
     */
    private final InfiniteHolderFactory.HolderBindDispatcher comicEndingDispatcher
            = new InfiniteHolderFactory.HolderBindDispatcher() {

        @Override
        public void onBind(RecyclerView.ViewHolder viewHolder, ViewItemData viewItemData, int i) {
            if (viewHolder.getItemViewType() == 920) {
                if (LogUtil.isLogEnable) {
                    LogUtil.d("KKAdController", "onBindViewHolderComicEndingAd position=" + i + "; "
                            + viewHolder.getItemViewType() + ";name=" + viewHolder.getClass().getSimpleName());
                }
                Object object = viewItemData.getData();
                if (object instanceof AdFeedModel) {
                    AdFeedModel adFeedModel = (AdFeedModel) object;
                    // findDispatchController and getAdapter are each called again inside the
                    // check. Any null in the chain skips the helper, but binding still goes ahead.
                    if (featureAccess != null
                            && featureAccess.findDispatchController() != null
                            && featureAccess.findDispatchController().getAdapter() != null) {
                        adFeedModel.setRecyclerViewImpHelper(featureAccess.findDispatchController().getAdapter().getImpHelper());
                    }
                    comicEndingAdController.getHolderFactory().bindViewHolder(viewHolder, i, adFeedModel);
                }
            }
        }
    };

    @Override
    public boolean canShow() {
        ComicImageReadCountController controller
                = featureAccess.
                findController(ComicImageReadCountController.class);

        if (controller == null) {
            return false;
        }
        return !controller.isInComicBottom();
    }

    public boolean isInnerFullView() {
        return false;
    }

    public IInfiniteAdHandler getInfiniteAdHandler() {
        return this;
    }

    public void onMove() {

    }

    public void onTap() {

    }

    /**
     * Bind dispatcher for ad-pos-1 and infinite ad types. It also acts as the hook that starts ad
     * loading as ordinary pages are bound.
     */
    private final class AdPos1Dispatcher
            implements InfiniteHolderFactory.HolderBindDispatcher {

        @Override
        public void onBind(RecyclerView.ViewHolder holder, ViewItemData itemData, int position) {
            // getIndex() holds the item's view type, so this uses the same type groups as
            // adFactory.
            if (isAdPos1ViewType(itemData.getIndex())) {
                if (LogUtil.isLogEnable) {
                    LogUtil.d("AdvertisementController", "onBindViewHolder1 "
                            + holder.getItemViewType() + ";name=" + holder.getClass().getSimpleName());
                }
                bindAdPos1Holder(holder, itemData, position);
            } else if (isInfiniteAdViewType(itemData.getIndex())) {
                bindInfiniteAdHolder(holder, itemData, position);
            } else {
                // Every non-ad bind passes its adapter position and comic id, so ad loading is
                // driven by the pages the reader scrolls onto.
                checkIfAdLoaded(position, itemData.getItemId());
            }
        }

        /**
         * Binds only AdFeedModel data. It returns without binding when featureAccess or the
         * dispatch controller is missing. A null adapter only skips attaching the impression
         * helper.
         */
        private void bindAdPos1Holder(RecyclerView.ViewHolder holder, ViewItemData itemData, int position) {
            Object object = itemData.getData();
            if (object instanceof AdFeedModel) {
                AdFeedModel adFeedModel = (AdFeedModel) object;
                if (featureAccess == null) {
                    return;
                }
                BaseListDispatchController controller
                        = featureAccess.findDispatchController();
                if (controller == null) {
                    return;
                }
                BaseComicInfiniteAdapter adapter = controller.getAdapter();
                if (adapter != null) {
                    adFeedModel.setRecyclerViewImpHelper(adapter.getImpHelper());
                }
                adPos1Controller.bindViewHolder(holder, position, adFeedModel);
            }
        }

        /**
         * Registers exposure tracking on the holder before bind, so the helper is in place when
         * the ad image is set. Binding still happens when no helper is available.
         */
        private void bindInfiniteAdHolder(RecyclerView.ViewHolder holder,
                                          ViewItemData itemData, int position) {
            if (holder instanceof InfiniteAdViewHolder) {
                InfiniteAdViewHolder adViewHolder = (InfiniteAdViewHolder) holder;
                if (featureAccess == null) {
                    return;
                }
                BaseListDispatchController controller
                        = featureAccess
                        .findDispatchController();
                if (controller == null) {
                    return;
                }
                BaseComicInfiniteAdapter adapter = controller.getAdapter();
                if (adapter != null) {
                    RecyclerViewImpHelper impHelper = adapter.getImpHelper();
                    if (impHelper != null) {
                        adViewHolder.registerExposureTrackAfterImageSet(impHelper);
                    }
                }
                adViewHolder.bind(itemData.getData(), position);
            }
        }
    }

    public AdvertisementController(Context context) {
        super(context);
    }

    private RecyclerView.OnScrollListener extraScrollListener;
    /**
     * Created through getScrollListener in onCreate and removed in onDestroy.
     */
    private RecyclerView.OnScrollListener aopScrollListener;

    @Override
    public void registerLastImageListener(ILastImageShowListener listener) {
        ComicImageReadCountController controller
                = featureAccess.findController(
                ComicImageReadCountController.class);
        if (controller != null) {
            controller.registerLastImageShowListener(listener);
        }
    }

    @Override
    public ComicDetailResponse getComicDetailResponse() {
        return dataProvider.getCurrentComicDetail();
    }

    @Override
    public ViewGroup getContentView() {
        return (ViewGroup) viewAccess.findViewById(R.id.bannerBottomLayout);
    }

    /**
     * Description: 根据comicId 获取漫画内页offset<br>
     */
    public int getComicInnerOffset(ComicDetailResponse comicDetail) {
        if (comicDetail == null) {
            return 0;
        }
        try {
            int offset = 0;

            ViewItemData itemData = new ViewItemData(comicDetail.comicId());
            List<ViewItemData> items = getAdapter().getViewItems();

            int position = ComicUtil.findIndexRange(itemData, getAdapter().getViewItems())[0];

            boolean isShift = !ComicUtil.isFirstComic(comicDetail);
            if (isShift) {
                position++;
                offset++;
            }

            if (position >= 0 && position < items.size()) {
                offset = offset + (items.get(position).getIndex() == 904 ? 1 : 0);
            }

            return offset;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns false before onCreate has created the banner controller.
     */
    public boolean isBannerShow() {
        if (bannerController == null) {
            return false;
        }
        return bannerController.isShowing();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        adPos1Controller = new InfiniteAdPos1Controller2(new IInfiniteAdapterController() {

            @Override
            public BaseComicInfiniteAdapter getAdapter() {
                return featureAccess.findDispatchController().getAdapter();
            }

            @Override
            public ComicInfiniteDataProvider getDataProvider() {
                return featureAccess.getDataProvider();
            }
        });
        // The activity serves both as the ad context and as the lifecycle owner for the observers
        // added below.
        activity = featureAccess.getMvpActivity();
        adPos1Controller.setContext(activity);
        recyclerView = (RecyclerView) viewAccess.findViewById(R.id.vertical_recycler_view);
        if (recyclerView != null) {
            // Binding is skipped when the vertical list view is absent. In that case recyclerView
            // stays null, and the scroll and post helpers become no-ops.
            adPos1Controller.bindRecyclerView(recyclerView);
        }
        holderFactory.addFactory(adFactory);
        holderFactory.addBindDispatcher(adPos1Dispatcher);
        activity.getLifecycle().addObserver(adPos1Controller);
        // The float ad needs the exposure root view as its container. Without that view,
        // floatAdController stays null for the controller's whole life.
        ViewGroup decorView = (ViewGroup) ViewExposureAop.findExposureView(activity, R.id.comic_root,
                "com.cyvetec.comic.infinitecomic.controller.AdvertisementController : onCreate : ()V");
        if (decorView != null) {
            floatAdController = new InfiniteFloatAdController(activity,
                    decorView, dataProvider, this);
            activity.getLifecycle().addObserver(floatAdController);
        }

        bannerController = new BannerController(this);
        bannerController.setContext(activity);
        activity.getLifecycle().addObserver(bannerController);

        if (recyclerView != null) {
            // This listener only runs AopRecyclerViewUtil.isValid before calling super.
            aopScrollListener = getScrollListener();
            recyclerView.addOnScrollListener(aopScrollListener);
        }

        // adOperation is a field initializer, so it is already set here. It is how
        // comicEndingAdController inserts its type-920 items into the adapter. recyclerView may be
        // passed as null.
        comicEndingAdController = new ComicEndingAdController(dataProvider, (ComicInfiniteActivity) context, recyclerView, adOperation);
        // Registered with the event bus here and unregistered in onDestroy.
        comicEndingAdController.registerEventBus();
        comicEndingAdController.setInfiniteAdHandler(this);
        holderFactory.addFactory(comicEndingFactory);
        holderFactory.addBindDispatcher(comicEndingDispatcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ad media playback follows the activity: it starts on resume and stops on pause.
        adPos1Controller.startAdMedia();
    }

    @Override
    public void onPause() {
        super.onPause();
        adPos1Controller.stopAdMedia();
    }

    @Override
    public void onDestroy() {
        // removeScrollListener skips null listeners, so listeners that were never created are safe
        // to pass.
        super.onDestroy();
        holderFactory.removeFactory(adFactory);
        holderFactory.removeBindDispatcher(adPos1Dispatcher);
        removeScrollListener(adPos1Listener);
        removeScrollListener(extraScrollListener);
        removeScrollListener(aopScrollListener);
        if (comicEndingAdController != null) {
            comicEndingAdController.unregisterEventBus();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (LogUtil.isLogEnable) {
            LogUtil.d("AdvertisementController", "ad-->onNewIntent-->isVertical="
                    + isVerticalMode(dataProvider.resolvePageScrollMode()));
        }
        if (floatAdController != null) {
            floatAdController.reset();
        }
        if (bannerController != null) {
            bannerController.reloadAd();
        }

        refreshAdController();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (LogUtil.isLogEnable) {
            LogUtil.d("AdvertisementController", "ad-->onRestart-->isVertical="
                    + isVerticalMode(dataProvider.resolvePageScrollMode())
                    + ";mFirstPosition=" + adPos1Controller.getRangeStart()
                    + ";currentPosition=" + dataProvider.getCurrentPosition()
                    + ";currComicId=" + dataProvider.getCurrentComicId()
                    + ";hasShowedAds=" + adPos1Controller.canShowAd(dataProvider.getCurrentComicId()));
        }
        // Refreshes ads for the current comic when the controller allows it, then re-runs the load
        // check from the controller's range start.
        if (adPos1Controller.canShowAd(dataProvider.getCurrentComicId())) {
            adPos1Controller.updateAds(dataProvider.getCurrentComicId());
        }
        checkIfAdLoaded(adPos1Controller.getRangeStart(), dataProvider.getCurrentComicId());
    }

    /**
     * Reads the field into a local once, so the null check and the call act on the same reference.
     */
    private void refreshAdController() {
        final InfiniteAdPos1Controller2 controller = adPos1Controller;
        if (controller != null) {
            controller.clearLoadCache();
        }
    }

    @Override
    public boolean onBackPressed() {
        return comicEndingAdController != null && comicEndingAdController.closeIfShowing();
    }

    @Override
    protected void handleDataChanged(final DataChangedEvent event) {
        super.handleDataChanged(event);
        if (LogUtil.isLogEnable) {
            LogUtil.d("AdvertisementController", "ad-->onDataChanged-->event=" + event
                    + ";isVertical=" + isVerticalMode(dataProvider.resolvePageScrollMode()));
        }
        switch (event.type) {
            case PAGE_MODE:
                refreshAdController();
                break;
            case CURRENT_COMIC:
                if (LogUtil.isLogEnable) {
                    LogUtil.d("AdvertisementController", "ad-->checkIfAdLoaded-->CURRENT_COMIC:mLastPosition=" + adPos1Controller.getRangeEnd() + ";mFirstPosition=" + adPos1Controller.getRangeStart());
                }
                adPos1Controller.clearLoadCache();
                checkIfAdLoaded(adPos1Controller.getRangeStart(), dataProvider.getCurrentComicId());
                // For CURRENT_COMIC events the payload is assumed to be a ComicDetailResponse. The
                // cast would throw for any other type.
                ComicDetailResponse response = (ComicDetailResponse) event.getData();
                if (response != null) {
                    trackThirdAdData(response);
                }
                break;
            default:
                break;
        }
        if (floatAdController != null) {
            floatAdController.onDataChanged(event);
        }
        bannerController.handleDataChanged(event);
        // The comic-ending controller gets the event on a ThreadPoolUtils worker thread rather
        // than on the caller's thread. The field is read when the task runs.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (comicEndingAdController != null) {
                    comicEndingAdController.onDataChanged(event);
                }
            }
        });

    }

    /**
     * Loading is requested only when all of these hold: vertical mode, a non-cached detail for the
     * comic, the comic is the current one, no ads loaded yet, and an adapter exists. Position then
     * decides. Types 103, 111, 108 and 107 at the position, or type 103 at its absolute index,
     * load at once. Past the comic's last type-101 item, loading happens only up to the first
     * type-107 item (or type 108 as a fallback). Example: 101 items end at 20 and 107 sits at 25;
     * position 22 loads, while 15 and 30 do not.
     */
    private void checkIfAdLoaded(int position, long comicId) {
        if (LogUtil.isLogEnable) {
            LogUtil.d("AdvertisementController", "ad-->checkIfAdLoaded-->position="
                    + position + ";comicId=" + comicId + ";currComicId=" + dataProvider.getCurrentComicId()
                    + ";hasLoadedAds=" + adPos1Controller.hasAdsFor(comicId));
        }
        if (!isVerticalMode(dataProvider.resolvePageScrollMode())) {
            return;
        }
        ComicDetailResponse detail = dataProvider.getComicDetail(comicId);
        if (detail == null || detail.isFromCache()) {
            if (LogUtil.isLogEnable) {
                LogUtil.d("AdvertisementController", "No ComicDetailResponse or Data is from Cache !!! ");
            }
            return;
        }
        if (comicId != dataProvider.getCurrentComicId()) {
            return;
        }
        if (adPos1Controller.hasAdsFor(comicId)) {
            return;
        }

        BaseComicInfiniteAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        List<ViewItemData> viewItems = adapter.getViewItems();
        if (position >= 0 && position < viewItems.size()) {
            ViewItemData viewItemData = viewItems.get(position);
            if (viewItemData.getIndex() == 103
                    || viewItemData.getIndex() == 111
                    || viewItemData.getIndex() == 108
                    || viewItemData.getIndex() == 107) {
                loadComicAdPos1And6(comicId);
                return;
            }
            // The position is also mapped through adPos1Controller.toAbsoluteIndex, and the item
            // at that index is checked for type 103.
            int absoluteIndex = adPos1Controller.toAbsoluteIndex(position);
            if (absoluteIndex < viewItems.size()
                    && viewItems.get(absoluteIndex).getIndex() == 103) {
                loadComicAdPos1And6(comicId);
                return;
            }
            // A probe that matches this comic's items by view type only. It is used to find the
            // range of the comic's type-101 items.
            ViewItemData itemData = new ViewItemData(comicId);
            itemData.setIndex(101);
            itemData.setMatchIndexOnly(true);
            int[] positionRange = ComicUtil.findIndexRange(itemData, viewItems);
            if (positionRange[1] < 0 || positionRange[1] >= viewItems.size()) {
                return;
            }
            if (position > positionRange[1]) {
                itemData.setIndex(107);
                int[] preRecommendItemRange = ComicUtil.findIndexRange(itemData, viewItems);
                // fall back to type 108 when no item of type 107 exists
                if (preRecommendItemRange[0] < 0) {
                    itemData.setIndex(108);
                    preRecommendItemRange = ComicUtil.findIndexRange(itemData, viewItems);
                }
                if (preRecommendItemRange[0] < 0 || preRecommendItemRange[0] >= viewItems.size()) {
                    return;
                }
                if (position <= preRecommendItemRange[0]) {
                    loadComicAdPos1And6(comicId);
                }
            }

        }
    }

    /**
     * Returns when there is no detail, or when shouldLoadAd refuses. Otherwise it builds an
     * enabled AdPos1Param carrying the page scroll mode. It installs the callback that places
     * results, stores the ad_6 and ad_1 slot indices in adPos1Controller, passes it the param and
     * re-attaches the scroll listener.
     */
    private void loadComicAdPos1And6(long comicId) {
        ComicDetailResponse detail = dataProvider.getComicDetail(comicId);
        if (detail == null) {
            return;
        }

        if (!shouldLoadAd(comicId)) {
            return;
        }

        AdPos1Param adPos1Param = new AdPos1Param(detail);
        adPos1Param.setEnabled(true);
        adPos1Param.setPageScrollMode(dataProvider.resolvePageScrollMode());

        adPos1Controller.setCallback(new AdCallback<List<? extends AdFeedModel>>() {
            @Override
            public void onAdLoaded(AdParam param, final List<? extends AdFeedModel> adFeedModels) {

                // Results for other param types are ignored. So are results for a comic that is no
                // longer current, because their slots would belong to a different part of the
                // list.
                if (!(param instanceof AdPos1Param)) {
                    return;
                }

                AdPos1Param adPos1Param = (AdPos1Param) param;

                final long loadedComicId = adPos1Param.getComicId();
                if (loadedComicId != dataProvider.getCurrentComicId()) {
                    return;
                }

                for (AdFeedModel adFeedModel : adFeedModels) {
                    final ViewItemData viewItemData = dataProvider.buildAdFeedItem(adPos1Param.getComicId(),
                            adFeedModel);
                    final int insertIndex = adFeedModel.getInsertIndex();
                    // A model with insertIndex -1 has no slot and is skipped.
                    if (insertIndex == -1) {
                        continue;
                    }
                    // A null adapter here ends the whole loop, so the models not yet placed are
                    // dropped, not just the current one.
                    if (getAdapter() == null) {
                        return;
                    }
                    // Runs on the RecyclerView's queue. It finds the existing slot: type 908 for
                    // ad_6, or 907 then 906 for ad_1. When no slot is found, it falls back to
                    // getBannerIndex and then to the model's own insertIndex. An item of the same
                    // type is replaced in place. An old ad-pos-1 item is removed and the new one
                    // inserted at that index. Any other item is pushed down by the insert.
                    postToRecyclerView(new Runnable() {
                        @Override
                        public void run() {
                            BaseComicInfiniteAdapter adapter = getAdapter();
                            if (adapter == null)
                                return;
                            List<ViewItemData> viewItems = adapter.getViewItems();
                            int[] positionRange = null;
                            if (AdRequest.AdPos.ad_6 == AdRequest.AdPos.getPos(adFeedModel.getAdPos())) {
                                ViewItemData itemData = new ViewItemData(loadedComicId);
                                itemData.setIndex(908);
                                itemData.setMatchIndexOnly(true);
                                positionRange = ComicUtil.findIndexRange(itemData, viewItems);
                            } else if (AdRequest.AdPos.ad_1 == AdRequest.AdPos.getPos(adFeedModel.getAdPos())) {
                                ViewItemData itemData = new ViewItemData(loadedComicId);
                                itemData.setIndex(907);
                                itemData.setMatchIndexOnly(true);
                                positionRange = ComicUtil.findIndexRange(itemData, viewItems);

                                if (positionRange[0] < 0) {
                                    itemData.setIndex(906);
                                    positionRange = ComicUtil.findIndexRange(itemData, viewItems);
                                }
                            }
                            int oldInsertIndex = getBannerIndex(AdRequest.AdPos.getPos(adFeedModel.getAdPos()), loadedComicId);
                            if (oldInsertIndex == -1) {
                                oldInsertIndex = insertIndex;
                            }
                            int oldViewType = -1;
                            if (positionRange != null && positionRange.length > 0) {
                                // A slot found in range overrides the fallback index and records
                                // the old item's type for the replace-or-insert decision below.
                                if (positionRange[0] >= 0 && positionRange[0] < viewItems.size()) {
                                    oldInsertIndex = positionRange[0];
                                    oldViewType = viewItems.get(oldInsertIndex).getIndex();
                                }
                            }
                            if (LogUtil.isLogEnable) {
                                LogUtil.d("AdvertisementController",
                                        "updateOrInsertViewItemData-->insertIndex=" + insertIndex
                                                + ";viewType=" + viewItemData.getIndex()
                                                + ";oldInsertIndex=" + oldInsertIndex
                                                + ";oldViewType=" + oldViewType);
                            }

                            if (oldViewType == viewItemData.getIndex()) {
                                adapter.replaceItem(oldInsertIndex, viewItemData);
                            } else {
                                if (isAdPos1ViewType(oldViewType)) {
                                    adapter.removeItem(oldInsertIndex);
                                }
                                adapter.insertItem(oldInsertIndex, viewItemData);
                            }
                            // Once an ad_1 item is in the list, range loading on scroll is no
                            // longer needed, so the listener is detached.
                            if (AdRequest.AdPos.ad_1 == AdRequest.AdPos.getPos(adFeedModel.getAdPos())) {
                                removeScrollListener(adPos1Listener);
                            }
                        }
                    });
                }
            }

            @Override
            public void onAdEvent(AdMessage message) {

            }

            @Override
            public void onAdDeleteResult(boolean b, AdAllDelCallBack extra) {

            }

            @Override
            public void onAdReplaced(List<? extends AdFeedModel> adFeedModels) {
            }
        });
        // Either index may be -1 when getBannerIndex finds no anchor item.
        int adPos6BannerIndex = getBannerIndex(AdRequest.AdPos.ad_6, comicId);
        adPos1Controller.setInsertIndex(adPos6BannerIndex);
        int adPos1BannerIndex = getBannerIndex(AdRequest.AdPos.ad_1, comicId);
        adPos1Controller.setBannerIndex(adPos1BannerIndex);
        adPos1Controller.notifyAdReplaced(adPos1Param);
        if (LogUtil.isLogEnable) {
            LogUtil.d("AdvertisementController",
                    "loadComicAdPos1And6-->trigger loadAd:adPos6BannerIndex="
                            + adPos1Controller.getInsertIndex()
                            + ";adPos1BannerIndex=" + adPos1Controller.getBannerIndex());
        }
        // Removing before adding prevents the same listener instance from being registered twice.
        // getAdPos1Listener returns the existing instance when there is one.
        removeScrollListener(adPos1Listener);
        adPos1Listener = getAdPos1Listener();
        addScrollListener(adPos1Listener);
    }

    /**
     * Does nothing when the RecyclerView or the listener is null. addScrollListener below follows
     * the same rule.
     */
    private void removeScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        if (recyclerView != null && onScrollListener != null) {
            recyclerView.removeOnScrollListener(onScrollListener);
        }
    }

    private void addScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        if (recyclerView != null && onScrollListener != null) {
            recyclerView.addOnScrollListener(onScrollListener);
        }
    }

    private RecyclerView.OnScrollListener getAdPos1Listener() {
        if (adPos1Listener == null) {
            adPos1Listener = new AdPos1Listener();
        }
        return adPos1Listener;
    }

    /**
     * Looks up this comic's first type-907 item. If its AdModel is an install-reward ad whose
     * reward has not been granted, no new ad is requested, so the pending reward ad stays in
     * place. In every other case, including a null adapter returning false, the result is true.
     */
    private boolean shouldLoadAd(long comicId) {
        BaseComicInfiniteAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }
        List<ViewItemData> viewItemDatas = adapter.getViewItems();
        ViewItemData itemData = new ViewItemData(comicId);
        itemData.setMatchIndexOnly(true);
        itemData.setIndex(907);
        int[] positionRange = ComicUtil.findIndexRange(itemData, viewItemDatas);
        if (positionRange[0] > 0) {
            if (viewItemDatas.get(positionRange[0]).getData() instanceof AdFeedModel) {
                AdFeedModel adFeedModel = (AdFeedModel) viewItemDatas.get(positionRange[0]).getData();
                if (adFeedModel.getData() instanceof AdModel) {
                    AdModel adModel = (AdModel) adFeedModel.getData();
                    if (adModel.isInstallRewardKKB() && !adModel.isAdRewarded) {
                        AdLogger.debug("installReward", "尚未领取奖励，不请求广告");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns the list index for an ad slot, or -1 when currentPos or the adapter is null or no
     * anchor exists. An existing slot wins: type 908 for ad_6, or 907 then 906 for ad_1. Failing
     * that, ad_1 goes one past the comic's first type-104 item, and ad_6 goes at the first item of
     * ComicUtil.getSpecialType's type. Example: no 907 or 906 item and type 104 at 12 gives 13.
     */
    private int getBannerIndex(AdRequest.AdPos currentPos, long comicId) {
        if (currentPos == null) {
            return -1;
        }
        BaseComicInfiniteAdapter adapter = getAdapter();
        if (adapter == null) {
            return -1;
        }
        List<ViewItemData> viewItemDatas = adapter.getViewItems();
        ViewItemData itemData = new ViewItemData(comicId);
        itemData.setMatchIndexOnly(true);
        int offset = 0;
        if (currentPos == AdRequest.AdPos.ad_6) {
            itemData.setIndex(908);
            int[] positionRange = ComicUtil.findIndexRange(itemData, viewItemDatas);
            if (LogUtil.isLogEnable) {
                LogUtil.d("AdvertisementController", "ad-->addAd-->getBannerIndex-->ad_6-->positionRange="
                        + Arrays.toString(positionRange) + ";size=" + viewItemDatas.size());
            }
            if (positionRange[0] >= 0 && positionRange[0] < viewItemDatas.size()) {
                return positionRange[0];
            }
        } else if (currentPos == AdRequest.AdPos.ad_1) {
            itemData.setIndex(907);
            int[] positionRange = ComicUtil.findIndexRange(itemData, viewItemDatas);
            if (positionRange[0] < 0) {
                itemData.setIndex(906);
                positionRange = ComicUtil.findIndexRange(itemData, viewItemDatas);
            }
            if (LogUtil.isLogEnable) {
                LogUtil.d("AdvertisementController", "ad-->addAd-->getBannerIndex-->ad_1-->positionRange="
                        + Arrays.toString(positionRange) + ";size=" + viewItemDatas.size());
            }
            if (positionRange[0] >= 0 && positionRange[0] < viewItemDatas.size()) {
                return positionRange[0];
            }
        }
        switch (currentPos) {
            case ad_1:
                itemData.setIndex(104);
                offset = 1;
                break;
            case ad_6:
                itemData.setIndex(ComicUtil.getSpecialType(viewItemDatas));
                break;
        }
        int[] positionRange = ComicUtil.findIndexRange(itemData, viewItemDatas);
        if (LogUtil.isLogEnable) {
            LogUtil.d("AdvertisementController", "ad-->addAd-->getBannerIndex--positionRange2="
                    + Arrays.toString(positionRange) + ";size=" + viewItemDatas.size() + ";offset=" + offset);
        }
        if (positionRange[0] >= 0 && positionRange[0] < viewItemDatas.size()) {
            return positionRange[0] + offset;
        }
        return -1;
    }

    /**
     * Any mode that ComicUtil does not report as horizontal counts as vertical.
     */
    private static boolean isVerticalMode(PageScrollMode pageScrollMode) {
        return !ComicUtil.isHorizontalMode(pageScrollMode);
    }

    private void trackThirdAdData(ComicDetailResponse response) {
        ThirdAdDataTrack.trackPv(response);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(ActionEvent event) {
        if (!event.isSameContext(context)) {
            return;
        }
        if (floatAdController != null) {
            floatAdController.onActionEvent(event);
        }
        if (floatAdController != null) {
            bannerController.handleActionEvent(event);
        }
    }

    /**
     * Scans the whole list and keeps the last index of a type-108 or type-107 item for the comic,
     * then returns the index just after it. Example: the last match at 40 gives 41, and no match
     * gives -999 + 1 = -998.
     */
    public static int getComicEndingPosInList(long currComicId, List<ViewItemData> viewItems) {
        int length = viewItems.size();
        int insertPos = -999;
        for (int i = 0; i < length; i++) {
            ViewItemData viewItemData = viewItems.get(i);
            if (viewItemData.getItemId() == currComicId) {
                if (viewItemData.getIndex() == 108
                        || viewItemData.getIndex() == 107) {
                    insertPos = i;
                }
            }
        }
        insertPos = insertPos + 1;
        return insertPos;
    }

    /**
     * Defers the work to the RecyclerView's message queue, wrapped by CallbackUtil.contextProxy
     * with this controller's context. When recyclerView is null, nothing is queued.
     */
    private void postToRecyclerView(Runnable runnable) {
        if (recyclerView != null) {
            recyclerView.post(CallbackUtil.contextProxy(runnable, context));
        }
    }

    /**
     * The list-editing hook handed to comicEndingAdController. Of its methods, only addItem has a
     * body.
     */
    private IAdOperation adOperation = new IAdOperation() {
        @Override
        public void addItem(final AdBizDataItem adBizDataItem) {
            LogUtils.trace("KKAdController", "insertAd " + adBizDataItem.getData());
            postToRecyclerView(new Runnable() {
                @Override
                public void run() {
                    // The first request argument is read as the comic id.
                    // Long.valueOf(String.valueOf(...)) parses it and throws NumberFormatException
                    // for non-numeric text. The comparison with the current id unboxes, so values
                    // are compared, not references.
                    Object object = adBizDataItem.getAdControllerDataItem().getAdFeedParam().getArgs()[0];
                    if (object == null
                            || Long.valueOf(String.valueOf(object)) != dataProvider.getCurrentComicId()) {
                        return;
                    }

                    BaseComicInfiniteAdapter adapter = getAdapter();
                    if (adapter == null) return;
                    adBizDataItem.setViewStyle(AdViewStyle.AD_VIEW_STYLE_ASPECT_WITH_IMAGE);
                    // Type 920 routes the item to comicEndingFactory and comicEndingDispatcher.
                    adBizDataItem.setViewType(920);
                    ViewItemData viewItemData = dataProvider.buildAdFeedItem(dataProvider.getCurrentComicId(), adBizDataItem);
                    List<ViewItemData> viewItems = adapter.getViewItems();
                    int lastPos = RecyclerViewUtils.getLastVisiblePosition(recyclerView.getLayoutManager());
                    // Uses the last visible position to find the current comic's range. A negative
                    // start means that comic is not found, so nothing is inserted.
                    int[] range = ComicUtil.findPositionRange(dataProvider.getCurrentComicId(), lastPos, viewItems);
                    if (range[0] < 0) {
                        return;
                    }
                    // The ad goes right after the comic's last 107 or 108 item, and that position
                    // is recorded in comicEndingAdController. An existing type-920 item at that
                    // position is removed first, so the ad is replaced rather than doubled.
                    int insertPos = getComicEndingPosInList(dataProvider.getCurrentComicId(), viewItems);
                    comicEndingAdController.setAdPosition(insertPos);
                    if (ComicUtil.getItemViewType(viewItems, insertPos) == adBizDataItem.getViewType()) {
                        adapter.removeItem(insertPos);
                    }
                    LogUtils.trace("KKAdController", "insertAd ======" + insertPos + " type: " + adBizDataItem.getViewType());
                    adapter.insertItem(insertPos, viewItemData);
                }
            });
        }

        @Override
        public void deleteItem(AdBizDataItem adBizDataItem, AdDelCallBack callBack) {

        }

        @Override
        public void deleteItems(List<AdBizDataItem> list, AdDelCallBack callBack) {

        }

        @Override
        public void closeItem(AdBizDataItem item) {

        }
    };

    /**
     * Created once and then reused, so onDestroy can remove the same instance that onCreate added.
     */
    private RecyclerView.OnScrollListener getScrollListener() {
        if (aopScrollListener == null) {
            aopScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                        return;
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            };
        }
        return aopScrollListener;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEvent(final AdFeedBackMessage message) {
        postToRecyclerView(new Runnable() {
            @Override
            public void run() {
                String adPosId = message.getAdPosId();
                int pos = message.getPosition();
                if ("ad_1".equals(adPosId)
                        || "1.1.e.3".equals(adPosId)) {

                    LogUtils.error("ComicEndingAdController", "删除广告 onDeleteEvent ad: " + adPosId + ";Pos= " + pos);
                    getAdapter().removeItem(pos);
                } else if ("1.1.e.11".equals(adPosId)) {

                    int currPos = findComicEndingIndex(pos, dataProvider.getCurrentComicId());
                    LogUtils.error("ComicEndingAdController", "删除广告 onDeleteEvent ad: " + adPosId + ";insertIndex= " + currPos);
                    getAdapter().removeItem(currPos);
                    comicEndingAdController.clearData(false);
                }
            }
        });
    }

    /**
     * Trusts pos when it already holds a type-920 item. Otherwise it returns the last type-920
     * item of the current comic, or -999 when there is none.
     */
    private int findComicEndingIndex(int pos, long currComicId) {
        if (getAdapter().getItemViewType(pos) == 920) {
            return pos;
        }
        List<ViewItemData> viewItems = getAdapter().getViewItems();
        int index = -999;
        int length = viewItems.size();
        for (int i = 0; i < length; i++) {
            ViewItemData viewItemData = viewItems.get(i);
            if (viewItemData.getItemId() == currComicId && viewItemData.getIndex() == 920) {
                index = i;
            }
        }
        return index;
    }

    /**
     * These types must match what adFactory creates, since the factory and the dispatcher both
     * branch on them.
     */
    private boolean isInfiniteAdViewType(int viewType) {
        return viewType == 902
                || viewType == 903;
    }

    /**
     * The types adPos1Controller creates holders for. loadComicAdPos1And6 also uses this set to
     * decide whether an old item is removed before inserting.
     */
    private boolean isAdPos1ViewType(int viewType) {
        return viewType == 907
                || viewType == 908
                || viewType == 906;
    }

    /**
     * Reports visible ranges to adPos1Controller while the user scrolls. It uses the current
     * comic's first type-101 item as an anchor.
     */
    private final class AdPos1Listener extends RecyclerView.OnScrollListener {
        ViewItemData anchorData;

        AdPos1Listener() {
            anchorData = new ViewItemData(dataProvider.getCurrentComicId());
            anchorData.setMatchIndexOnly(true);
            anchorData.setIndex(101);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                return;
            }
            super.onScrolled(recyclerView, dx, dy);
            updateAdPosition(recyclerView, dy);
        }

        private void updateAdPosition(RecyclerView recyclerView, int dy) {
            BaseComicInfiniteAdapter adapter = getAdapter();
            if (adapter == null) {
                return;
            }
            List<ViewItemData> viewItems = adapter.getViewItems();
            if (viewItems.isEmpty()) {
                return;
            }

            // The current comic changes as the reader scrolls across comic boundaries, so the
            // anchor's id is refreshed on every scroll.
            anchorData.setItemId(dataProvider.getCurrentComicId());
            // The anchor's position in the list, or 0 when the current comic has no type-101 item.
            int position = ComicUtil.indexOfItem(anchorData, viewItems);
            if (position < 0) {
                position = 0;
            }

            int firstVisiblePosition = RecyclerViewUtils.getFirstVisiblePosition(recyclerView.getLayoutManager());
            int lastVisiblePosition = RecyclerViewUtils.getLastVisiblePosition(recyclerView.getLayoutManager());
            if (LogUtil.isLogEnable) {
                LogUtil.d("AdvertisementController", "before-->position=" + position
                        + ";firstPosition=" + firstVisiblePosition + ";lastPosition=" + lastVisiblePosition
                        + ";adPos1BannerIndex=" + adPos1Controller.getBannerIndex());
            }

            // When the anchor lies beyond the ad_1 banner index, visible positions are made
            // relative to the anchor, adding one when the list starts with a type-100 item. A
            // shift is applied only when it stays non-negative. Example: anchor 30 with a type-100
            // head becomes 31, and visible 33 to 36 becomes 2 to 5.
            if (adPos1Controller.toAbsoluteIndex(position) > adPos1Controller.getBannerIndex()) {
                position = position +
                        (viewItems.get(0).getIndex() == 100 ? 1 : 0);
                int shiftedFirst = firstVisiblePosition - position;
                int shiftedLast = lastVisiblePosition - position;
                if (shiftedFirst >= 0) {
                    firstVisiblePosition = shiftedFirst;
                }
                if (shiftedLast >= 0) {
                    lastVisiblePosition = shiftedLast;
                }
            }

            if (LogUtil.isLogEnable) {
                LogUtil.d("AdvertisementController", "after-->position=" + position
                        + ";firstPosition=" + firstVisiblePosition + ";lastPosition=" + lastVisiblePosition
                        + ";adPos1BannerIndex=" + adPos1Controller.getBannerIndex());
            }
            // dy >= 0 passes downward or zero scroll as true and upward scroll as false.
            adPos1Controller.loadAdInRange(dataProvider.getCurrentComicId(),
                    firstVisiblePosition, lastVisiblePosition, dy >= 0);
        }
    }
}
