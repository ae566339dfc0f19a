/*
 * Shows the user's comic reading history as a paged list with a recommended topic and an optional
 * reminder header, and handles deleting, filtering and clearing entries. Loading runs loadHistory,
 * then the HistoryCache query, onHistoryLoaded, fetchTitleUpdates for network enrichment,
 * mergeHistory, replaceData or appendData, and finally updateList; isFirstLoad decides between
 * replacing and appending. The lists cachedItems, displayItems, seenItems and allItems are shared
 * state: the size of cachedItems is the next query offset, displayItems feeds filterList, and
 * deletions remove entries from both before the asynchronous storage delete completes. The adapter
 * is created lazily by whichever of updateList or onRecommendTopicUpdated runs first, and several
 * public entry points do nothing until it exists and has rows. Sync, account and EventBus
 * listeners registered in onCreateView are removed again in onDestroyView.
 */
package com.cyvetec.comic.library.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyvetec.library.base.ui.UIContext;
import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.business.comicvideo.tips.ComicVideoRemindPresent;
import com.cyvetec.comic.business.comicvideo.tips.IComicVideoRemind;
import com.cyvetec.comic.library.comichistory.R;
import com.cyvetec.comic.library.comichistory.R2;
import com.cyvetec.comic.library.history.API.ComicHistoryInterface;
import com.cyvetec.comic.library.history.API.ComicTitleUpdateResponse;
import com.cyvetec.comic.library.history.API.ComicVideoRemindResponse;
import com.cyvetec.comic.library.history.API.PayActivityResponse;
import com.cyvetec.comic.library.history.account.AccountDataProvider;
import com.cyvetec.comic.library.history.db.HistoryCache;
import com.cyvetec.comic.library.history.db.model.TopicHistory;
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel;
import com.cyvetec.comic.library.history.event.ComicReadRateEvent;
import com.cyvetec.comic.library.history.impl.IHistoryActionService;
import com.cyvetec.comic.library.history.manager.SyncTopicHistoryManager;
import com.cyvetec.comic.library.history.present.HistoryRecommendTopicPresent;
import com.cyvetec.comic.library.history.tracker.HistoryTracker;
import com.cyvetec.comic.library.history.ui.BottomSelectedView;
import com.cyvetec.comic.library.history.ui.adapter.TopicHistoryAdapter;
import com.cyvetec.comic.library.history.util.BuildConfigServiceUtil;
import com.cyvetec.comic.library.history.util.HistoryConstants;
import com.cyvetec.comic.librarybusinesscomicbase.ComicReadEvent;
import com.cyvetec.comic.librarybusinesscomicbase.VipRechargeSucceedEvent;
import com.cyvetec.comic.ui.listener.OnItemLongClickListener;
import com.cyvetec.library.account.api.IKKAccountOperation;
import com.cyvetec.library.account.api.KKAccountAction;
import com.cyvetec.library.account.api.KKAccountChangeListener;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.base.utils.NoLeakRunnable;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.businessbase.mvp.BaseMvpFragment;
import com.cyvetec.library.businessbase.mvp.BindP;
import com.cyvetec.library.businessbase.ui.BaseFragment;
import com.cyvetec.library.businessbase.util.FragmentUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.businessbase.viewinterface.PriorityFragment;
import com.cyvetec.library.client.pageswitcher.config.KKVResultConfig;
import com.cyvetec.library.collector.exposure.RecyclerViewExposureHandler;
import com.cyvetec.library.db.NoLeakDaoCallback;
import com.cyvetec.library.db.OnFinish;
import com.cyvetec.library.db.UIDaoCallback;
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils;
import com.cyvetec.library.libraryrecycler.view.WrapContentLinearLayoutManager;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.library.tracker.annotation.KKTrackPage;
import com.cyvetec.library.tracker.annotation.ModelTrack;
import com.cyvetec.library.tracker.route.Level;
import com.cyvetec.library.ui.KKDialog;
import com.cyvetec.library.ui.view.KKPullToLoadLayout;
import com.cyvetec.user.history.model.RecommendTopicInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 漫画浏览-历史记录管理
 */
@KKTrackPage(level = Level.LEVEL3, note = "漫画浏览历史", page = "HistoryComic")
@ModelTrack(modelName = "TopicHistoryFragment")
public class TopicHistoryFragment extends BaseMvpFragment implements IComicVideoRemind,
        HistoryRecommendTopicPresent.TopicHistoryFragmentListener, OnFinish {

    /**
     * Key under which newInstance stores the launching Intent in the fragment arguments;
     * getParentIntent reads it back, and every intent flag (keep-history, first filter) is looked
     * up on that stored Intent.
     */
    private static final String PARENT_INTENT_EXTRA_KEY = "parent_intent_extra";
    /**
     * Presenter that loads the recommended topic; its result arrives in onRecommendTopicUpdated,
     * and refreshRecommendData asks it again on start, on account add, after recharge and on
     * reload.
     */
    @BindP
    public HistoryRecommendTopicPresent historyPresent;
    /**
     * Reminder presenter, asked in fetchTitleUpdates each time a non-empty page of history is
     * fetched; it answers through onComicVideoRemind or onPayActivityRemind.
     */
    @BindP
    public ComicVideoRemindPresent remindPresent;
    @BindView(R2.id.bottom_empty_view)
    FrameLayout bottomEmptyView;
    private WrapContentLinearLayoutManager layoutManager;
    private TopicHistoryAdapter adapter;
    private SyncTopicHistoryManager.OnSyncCallback syncCallback;
    private RecyclerViewExposureHandler exposureHandler;
    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R2.id.pull_to_load_view)
    KKPullToLoadLayout pullToLoadLayout;
    private BottomSelectedView bottomSelectedView;
    /**
     * The last reminder responses are kept so setupAdapter can apply them if they arrive before
     * the adapter exists; there a pay response takes priority over a video one.
     */
    private ComicVideoRemindResponse remindResponse;
    private PayActivityResponse payResponse;

    // 数据缓存, 用于过滤
    private List<TopicHistoryInfoModel> allItems = new ArrayList<>();
    /**
     * Topics already handed out by collectFilteredItems; addIfAbsent checks it with equals so each
     * item from allItems is collected only once.
     */
    private List<TopicHistoryInfoModel> seenItems = new ArrayList<>();
    /**
     * Full unfiltered list in display order; filterList derives the unread and coupon views from
     * it, and deletions remove entries from it by topic id.
     */
    private List<TopicHistoryInfoModel> displayItems = new ArrayList<>();
    /**
     * Rows loaded from the database in query order. Its size is the offset for the next page query
     * in loadHistory, and its last entry's read time bounds collectFilteredItems. An empty cache
     * marks the next load as a first load.
     */
    private List<TopicHistoryInfoModel> cachedItems = new ArrayList<>();

    /**
     * Wraps the caller's Intent in the arguments Bundle, so the flags stay readable after the
     * framework recreates the fragment.
     */
    public static TopicHistoryFragment newInstance(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(PARENT_INTENT_EXTRA_KEY, intent);
        TopicHistoryFragment instance = new TopicHistoryFragment();
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Target of the database callback for loadHistory; a result arriving after the activity is
     * gone or while finishing is dropped, otherwise it is sent on for network enrichment.
     */
    private void onHistoryLoaded(List<TopicHistoryInfoModel> topicHistoryInfoModels) {
        if (Utility.isActivityGone(getUiContext().activity()) || isFinishing()) {
            return;
        }
        fetchTitleUpdates(topicHistoryInfoModels);
    }

    /**
     * Only an ADD account action reloads the recommendation; every other action is ignored.
     */
    KKAccountChangeListener mListener = new KKAccountChangeListener() {
        @Override
        public void onChange(KKAccountAction action) {
            switch (action) {
                case ADD:
                    if (Utility.isActivityGone(getActivity())) {
                        return;
                    }
                    refreshRecommendData();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound views are used right after this call, so all view configuration must follow
        // it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Pairs with the unregister in onDestroyView; the three @Subscribe handlers below run on
        // the main thread.
        EventBus.getDefault().register(this);
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new WrapContentLinearLayoutManager(getUiContext().activity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh is off and load-more is on. Each release loads the next 50-row page
        // until the adapter holds 200 rows: with 199 rows another page is requested, with 200 the
        // spinner is just stopped.
        pullToLoadLayout.enablePullRefreshWithHeader(false).enablePullLoadMore(true).onReleaseToLoadMore(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (adapter != null && adapter.getItemCount() < 200) {
                    loadHistory();
                } else {
                    stopLoadMore();
                }
                return null;
            }
        });
        RecyclerViewUtils.disableItemAnimations(mRecyclerView);
        // On sync start the cached pages are dropped and the list reloads from its first page so
        // merged data appears; on failure only error code 1 shows a toast, other codes are silent.
        syncCallback = new SyncTopicHistoryManager.OnSyncCallback() {
            @Override
            public void onSyncStarted(int processId) {
                if (Utility.isActivityGone(getUiContext().activity())) {
                    return;
                }
                LogUtil.logWithTag("syncCallback refresh notifyDataSetChanged onSuccess "
                        + processId);
                if (LogUtil.enabled) {
                    LogUtil.logTagged("History", "load all data in OnSyncCallback");
                }
                // Clearing cachedItems makes isCacheEmpty true, so the following loadHistory
                // counts as a first load and replaces the rows instead of appending.
                clearCaches();
                loadHistory();
            }

            @Override
            public void onSyncFailed(int errCode) {
                if (Utility.isActivityGone(getUiContext().activity())) {
                    return;
                }
                if (errCode == 1) {
                    UIUtil.showToastResId(getUiContext().activity(), R.string.sync_topic_history_merge_failed);
                }
            }
        };
        // The callback is kept in a field so the same instance can be passed to removeSyncCallback
        // in onDestroyView.
        SyncTopicHistoryManager.getInstance().addSyncCallback(syncCallback);
        // The account service is looked up through the router and may be null, in which case no
        // account listener is attached.
        IKKAccountOperation accountOperation = ARouter.getInstance().navigation(IKKAccountOperation.class);
        if (accountOperation != null) {
            accountOperation.addAccountChangeListener(mListener);
        }
        return view;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.topic_history_fragment;
    }

    @Override
    public PriorityFragment.Priority getPriority() {
        return PriorityFragment.Priority.LOW;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The flag is read before the first load so keepHistory is already set when updateList
        // creates the adapter and applies bottom visibility.
        readKeepHistoryFlag();
        loadInitialData();
        refreshRecommendData();
    }

    /**
     * Reloads the history list from its first page and/or the recommendation below it.
     */
    public void reloadData(boolean reloadHistory, boolean reloadRecommend) {
        // Ignored while finishing. Reloading history clears the caches first so loadHistory runs
        // as a first load and replaces rows rather than appending.
        if (isFinishing()) {
            return;
        }
        if (reloadHistory) {
            clearCaches();
            loadHistory();
        }
        if (reloadRecommend) {
            refreshRecommendData();
        }
    }

    private void loadInitialData() {
        loadHistory();
    }

    private void refreshRecommendData() {
        if (historyPresent != null) {
            historyPresent.loadData();
        }
    }

    private boolean keepHistory = true;

    /**
     * Defaults to true when there is no parent intent or the extra is missing.
     */
    private void readKeepHistoryFlag() {
        keepHistory = getBooleanFromIntent("intent_key_history", true);
    }

    private Intent getParentIntent() {
        return getArguments() == null ? null : (Intent) getArguments().getParcelable(PARENT_INTENT_EXTRA_KEY);
    }

    /**
     * Returns the default both when the arguments hold no Intent and when the Intent lacks the
     * extra.
     */
    private boolean getBooleanFromIntent(String key, boolean defaultValue) {
        return getParentIntent() == null ? defaultValue
                : getParentIntent().getBooleanExtra(key, defaultValue);
    }

    @Override
    public void onDestroyView() {
        // Each registration made in onCreateView (EventBus, sync callback, account listener) is
        // undone here.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        SyncTopicHistoryManager.getInstance().removeSyncCallback(syncCallback);
        IKKAccountOperation accountOperation = ARouter.getInstance().navigation(IKKAccountOperation.class);
        if (accountOperation != null) {
            accountOperation.removeAccountChangeListener(mListener);
        }
        // The recommendation still held by the adapter is passed to the history action service
        // when the view goes away; nothing is reported if the adapter was never created.
        reportSelectedRecommend();
    }

    private void reportSelectedRecommend() {
        if (adapter == null) {
            return;
        }
        RecommendTopicInfo recommendTopic = adapter.getRecommendTopic();
        ARouter.getInstance().navigation(IHistoryActionService.class).showRecommendTopic(recommendTopic);
    }


    /**
     * Null items leave the rows untouched but still refresh the empty state. When no adapter
     * exists yet, this call only creates and configures it. Otherwise rows are reset during
     * selection, replaced on a refresh and appended on load-more, and filterList then resets the
     * adapter from displayItems using the current title filters.
     */
    private void updateList(boolean refreshLoad, List<TopicHistoryInfoModel> items) {
        if (items != null) {
            if (adapter == null) {
                setupAdapter();
                // set bottom
                adapter.setBottomVisible(keepHistory);
                // set expose listener
                exposureHandler = new RecyclerViewExposureHandler(mRecyclerView);
                adapter.setExposureHandler(exposureHandler);
            } else {
                if (isInSelection()) {
                    adapter.resetModels(items);
                } else if (refreshLoad) {
                    adapter.setModels(items);
                } else {
                    adapter.appendModels(items);
                }
                // Runs after every update so active unread or coupon filters also apply to newly
                // loaded rows; with both filters off it resets the adapter to displayItems.
                filterList(adapter.isTitleSelected(), adapter.isTitleSecondSelected());
            }
        }
        updateEmptyState();
    }

    /**
     * adapter的初始化
     */
    private void setupAdapter() {
        // Called from updateList or onRecommendTopicUpdated, whichever runs first; both callers
        // check for null, so only one adapter is created.
        adapter = new TopicHistoryAdapter(getUiContext().activity());
        mRecyclerView.setAdapter(adapter);
        // A long press asks for confirmation and then deletes the row at the pressed position; a
        // position with no model is ignored.
        adapter.setItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final int position) {
                final TopicHistoryInfoModel model = adapter.getModelAt(position);
                if (model == null) {
                    return;
                }
                showConfirmDialog(new KKDialog.OnClickListener() {
                    @Override
                    public void onClick(KKDialog dialog, View v) {
                        deleteItem(model, position);
                    }
                });
            }
        });
        // Filter toggles in the adapter call back into filterList with the (unread, coupon) pair.
        adapter.setFilterLoadMoreListener((k, s) -> filterList(k, s));
        adapter.setEmptyViewListener(() -> showSuccessState4());
        adapter.refreshWithFilters(getBooleanFromIntent("comic_first_filter", false),
                getBooleanFromIntent("comic_first_filter", false));
        // A stored pay response wins over a video reminder; with neither, the pay response is set
        // to null explicitly.
        if (payResponse != null) {
            adapter.setPayActivityResponse(payResponse);
        } else if (remindResponse != null) {
            adapter.setVideoRemindResponse(remindResponse);
        } else {
            adapter.setPayActivityResponse((PayActivityResponse) null);
        }
    }

    private void showSuccessState4() {
        getPageStateSwitcher().showSuccessState(false);
    }

    /**
     * 更新或者显示空状态
     */
    private void updateEmptyState() {
        // A missing adapter counts as empty; the login state is pushed to the adapter before its
        // emptiness is checked.
        boolean isEmpty = true;
        if (adapter != null) {
            adapter.setLogin(AccountDataProvider.isLoggedIn());
            isEmpty = adapter.isEmpty();
        }
        if (isEmpty) {
            showEmptyState();
        } else {
            getPageStateSwitcher().showSuccessState(false);
        }
    }

    /**
     * Does nothing when the adapter is empty or the fragment is not visible; otherwise it reports
     * a selected recommendation as dismissed and then clears the account's whole visible history.
     */
    public void refreshOnVisible() {
        if (RecyclerViewUtils.isEmpty(adapter)) return;
        if (!getUserVisibleHint()) {
            return;
        }
        refreshRecommend();
        clearReadHistory();
    }

    private void showConfirmDialog(final KKDialog.OnClickListener confirmListener) {
        // With the build-config flag enabled, the exposure and each button click are tracked; the
        // dialog is shown either way.
        if (BuildConfigServiceUtil.isBuildConfigEnabled())
            BuildConfigServiceUtil.getComicHistoryAbroadTrackService().trackTipsExposure(mRecyclerView);
        new KKDialog.Builder(getContext())
                .setCancelable(true)
                .setTitleRes(R.string.confirm_delete)
                .setPositiveButton(UIUtil.getStringById(R.string.confirm), new KKDialog.OnClickListener() {
                    @Override
                    public void onClick(KKDialog dialog, View view) {
                        if (BuildConfigServiceUtil.isBuildConfigEnabled())
                            BuildConfigServiceUtil.getComicHistoryAbroadTrackService().trackTipsEnterClick(view);
                        // The confirm action runs before the dialog is dismissed.
                        confirmListener.onClick(dialog, view);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(UIUtil.getStringById(R.string.cancel), new KKDialog.OnClickListener() {
                    @Override
                    public void onClick(KKDialog dialog, View view) {
                        if (BuildConfigServiceUtil.isBuildConfigEnabled())
                            BuildConfigServiceUtil.getComicHistoryAbroadTrackService().trackTipsCancelClick(view);
                        dialog.dismiss();
                    }
                })
                .show2();
    }

    /**
     * 删除单个漫画浏览记录
     */
    private void deleteItem(final TopicHistoryInfoModel model, final int position) {
        // Recommendation rows are first reported as dismissed. Discount-type ones are deleted from
        // storage like history rows; the others are only removed from the adapter in memory.
        if (model instanceof RecommendTopicInfo) {
            final RecommendTopicInfo recommendTopic = (RecommendTopicInfo) model;
            reportRecommend(recommendTopic);
            if (recommendTopic.isDiscountType()) {
                deleteModel(model, position);
            } else {
                // 内存操作
                removeAdapterItem(position);
            }
            return;
        }
        deleteModel(model, position);
    }

    /**
     * The local lists are updated at once so filters no longer include the topic. The adapter row
     * and the sync record are removed only after the async storage delete calls back, using the
     * position captured at the long press.
     */
    private void deleteModel(final TopicHistoryInfoModel model, final int position) {
        final long topicId = model.getTopicId();
        removeFromDisplay(model);
        removeFromCached(model);
        HistoryCache.Companion.deleteVisibleAsync(topicId, new NoLeakDaoCallback<Boolean>(this) {
            @Override
            public void onCallback(Boolean result) {
                removeAdapterItem(position);
                SyncTopicHistoryManager.getInstance().deleteTopicHistory(topicId);
            }
        });
    }

    /**
     * After each removal the empty state is re-evaluated, so deleting the last row shows the empty
     * page.
     */
    private void removeAdapterItem(int position) {
        if (adapter == null) return;
        adapter.removeItemAt(position);
        updateEmptyState();
    }

    /**
     * Runs only with a non-empty adapter while visible; it switches to view mode 1, rebinds all
     * rows and then shows the bottom bar.
     */
    public void enterEditMode() {
        if (RecyclerViewUtils.isEmpty(adapter)) return;
        if (!getUserVisibleHint()) {
            return;
        }
        if (null != adapter) {
            adapter.setViewMode(1);
            adapter.notifyDataSetChanged();
            showBottomSelectedView();
        }
    }

    /**
     * 处理底部点击事件
     */
    private void handleBottomAction(int mode) {
        // Mode 1 deletes everything when the first title filter is selected and otherwise runs
        // refreshOnVisible, which clears the visible history. Mode 2 always deletes everything,
        // and any other mode deletes only the selected rows. Selection mode is turned off after
        // each.
        if (mode == 1) {
            if (adapter != null && adapter.isTitleSelected()) {
                deleteAllHistory();
            } else {
                refreshOnVisible();
            }
        } else if (mode == 2) {
            deleteAllHistory();
        } else {
            deleteTopics((Long[]) null);
        }
        HistoryTracker.trackClickButton(getUiContext().activity(), UIUtil.getStringById(R.string.kk_delete));
        setSelectModeOff();
    }

    /**
     * 展示底部选择视图
     */
    private void showBottomSelectedView() {
        // The bar needs a live activity and a bound container; without them edit mode shows no
        // bar.
        if (Utility.isActivityGone(getUiContext().activity()) || bottomEmptyView == null) {
            return;
        }
        bottomSelectedView = new BottomSelectedView(getUiContext().activity());
        bottomSelectedView.setBottomType(HistoryConstants.CLEAR);
        bottomSelectedView.setBottomSelectedListener(new BottomSelectedView.BottomSelectedListener() {
            @Override
            public void onBottomAction(final int mode) {
                if (BuildConfigServiceUtil.isBuildConfigEnabled())
                    BuildConfigServiceUtil.getComicHistoryAbroadTrackService().trackDeleteClick(bottomSelectedView);
                // With the flag enabled the bottom action goes through the confirmation dialog;
                // otherwise it runs immediately.
                if (BuildConfigServiceUtil.isBuildConfigEnabled())
                    showConfirmDialog(new KKDialog.OnClickListener() {
                        @Override
                        public void onClick(KKDialog dialog, View v) {
                            handleBottomAction(mode);
                        }
                    });
                else
                    handleBottomAction(mode);
            }

            @Override
            public void onSelectAllChanged(boolean selectAll) {
                // True means every row is currently selected, so the tap clears the selection;
                // false selects all.
                if (selectAll) {
                    adapter.clearSelection();
                    HistoryTracker.trackClickButton(getUiContext().activity(),
                            UIUtil.getStringById(R.string.read_history_unselected_all));
                } else {
                    if (BuildConfigServiceUtil.isBuildConfigEnabled())
                        BuildConfigServiceUtil.getComicHistoryAbroadTrackService().trackSelectAllClick(mRecyclerView);
                    HistoryTracker.trackClickButton(getUiContext().activity(),
                            UIUtil.getStringById(R.string.read_history_selected_all));
                    adapter.selectAll();
                }
            }
        });
        bottomSelectedView.show(bottomEmptyView);
    }

    /**
     * Leaves edit mode (view mode 0), clears the selection and removes the bar, with the same
     * guards as enterEditMode.
     */
    public void cancelSelection() {
        if (RecyclerViewUtils.isEmpty(adapter)) return;
        if (!getUserVisibleHint()) {
            return;
        }
        adapter.setViewMode(0);
        adapter.clearSelection();
        dismissBottomView();
    }

    /**
     * 移除底部的编辑布局
     */
    private void dismissBottomView() {
        // The bar is hidden only while attached; the history action service is notified with the
        // activity in either case.
        if (bottomSelectedView != null && bottomSelectedView.getParent() != null) {
            bottomSelectedView.hide();
        }
        Activity activity = getUiContext().activity();
        ARouter.getInstance().navigation(IHistoryActionService.class).showHistory(activity);
    }

    /**
     * 清空各缓存列表
     */
    private void clearCaches() {
        // clear cache list
        cachedItems.clear();
        // clear display list
        displayItems.clear();
    }

    /**
     * 过滤显示列表
     */
    private void filterList(boolean unread, boolean coupon) {
        // Both flags give unread rows that also have a waiting coupon. Example: with A (isReadLess
        // false, coupon waiting), B (false, no coupon) and C (true, coupon waiting), unread gives
        // A and B, coupon gives A and C, and both gives only A.
        if (unread && coupon) {
            adapter.resetModels(getUnreadCouponItems());
        } else if (unread) {
            adapter.resetModels(getUnreadItems());
        } else if (coupon) {
            adapter.resetModels(getCouponItems());
        } else {
            adapter.resetModels(displayItems);
        }
    }

    /**
     * 获取未读列表
     */
    private List<TopicHistoryInfoModel> getUnreadItems() {
        // Keeps rows whose isReadLess is false, preserving displayItems order.
        List<TopicHistoryInfoModel> filtered = new ArrayList<>();
        for (TopicHistoryInfoModel item : displayItems) {
            if (!item.isReadLess()) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    /**
     * 获取优惠列表
     */
    private List<TopicHistoryInfoModel> getCouponItems() {
        List<TopicHistoryInfoModel> filtered = new ArrayList<>();
        for (TopicHistoryInfoModel item : displayItems) {
            // Rows without a coupon object are left out.
            if (item.getCoupon() != null && item.getCoupon().isHasWaitCoupon()) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    /**
     * 获取未读 & 优惠列表
     */
    private List<TopicHistoryInfoModel> getUnreadCouponItems() {
        // Applies the coupon check to the unread result, so the two filters intersect.
        List<TopicHistoryInfoModel> filtered = new ArrayList<>();
        for (TopicHistoryInfoModel item : getUnreadItems()) {
            if (item.getCoupon() != null && item.getCoupon().isHasWaitCoupon()) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    /**
     * 批量替换数据
     */
    private void replaceData(List<TopicHistoryInfoModel> models) {
        // A null page is treated as empty, so the list is cleared. cachedItems becomes exactly
        // this page, unseen items from allItems are merged in, the result is sorted by the model's
        // natural ordering, and displayItems is rebuilt. Example: a 50-row page plus 3 unseen
        // gives 50 cached and 53 displayed, and the full list is pushed to the adapter.
        if (models == null) {
            models = new ArrayList<>();
        }
        // cached
        displayItems.clear();
        cachedItems.clear();
        cachedItems.addAll(models);
        // collect & sort
        List<TopicHistoryInfoModel> unseens = collectFilteredItems();
        unseens.addAll(models);
        Collections.sort(unseens);
        // show
        displayItems.addAll(unseens);
        updateList(true, displayItems);
    }

    /**
     * 增量添加数据
     */
    private void appendData(List<TopicHistoryInfoModel> models) {
        // Returns without touching the view when neither the page nor the unseen items hold
        // anything, so an empty load-more leaves the list as it is. Otherwise the page joins the
        // cache, and the merged batch is sorted on its own and added after the existing
        // displayItems; the adapter receives only that batch.
        if (models == null) {
            models = new ArrayList<>();
        }
        // collect & sort
        List<TopicHistoryInfoModel> unseens = collectFilteredItems();
        if (Utility.size(unseens) + Utility.size(models) <= 0) {
            // if no data, return
            return;
        }
        // cached
        cachedItems.addAll(models);
        // merge & sort
        unseens.addAll(models);
        Collections.sort(unseens);
        // show
        displayItems.addAll(unseens);
        updateList(false, unseens);
    }

    /**
     * 筛选未被展示的项
     */
    private List<TopicHistoryInfoModel> collectFilteredItems() {
        // Scans allItems in order and returns the items not handed out before; an empty allItems
        // gives an empty list. In edit mode, rows whose isReadLess is true are skipped.
        List<TopicHistoryInfoModel> unseens = new ArrayList<>();
        if (allItems.isEmpty()) {
            return unseens;
        }
        // last cached content
        TopicHistoryInfoModel lastCached = null;
        int cachedSize = Utility.size(cachedItems);
        if (cachedSize > 0) {
            lastCached = cachedItems.get(cachedSize - 1);
        }
        // collect items
        int collected = 0;
        cachedSize = Utility.size(cachedItems);
        for (TopicHistoryInfoModel item : allItems) {
            // Without a cache the scan stops once more than 20 items are collected, so at most 21
            // are returned. With a cache it stops when cached plus collected reaches 20 and the
            // item was read before the last cached row. Example: with 15 cached, after 5 are
            // collected the first older item ends the scan; with 30 cached the limit is already
            // met, so the first older item ends it.
            if (((lastCached == null) && collected > 20) ||
                    ((lastCached != null) && cachedSize + collected >= 20 && item.getReadTime() < lastCached.getReadTime())) {
                // if no lastcached, stop after more than 20 items
                // if lastcached, stop once cached + collected >= 20 and ReadTime < lastcached.ReadTime
                break;
            }
            // The isReadLess check comes before addIfAbsent, so rows skipped in edit mode are not
            // recorded as seen and can still be collected later.
            if (isEditMode() && !item.isReadLess() && !addIfAbsent(item)) {
                unseens.add(item);
                collected++;
            }
            if (!isEditMode() && !addIfAbsent(item)) {
                unseens.add(item);
                collected++;
            }
        }
        return unseens;
    }

    /**
     * Returns true when the item is already present by equals and records it otherwise, so
     * !addIfAbsent means first sighting.
     */
    private boolean addIfAbsent(TopicHistoryInfoModel item) {
        boolean dup = seenItems.contains(item);
        if (!dup) {
            seenItems.add(item);
        }
        return dup;
    }

    /**
     * Edit mode here means the adapter's first title filter is selected.
     */
    private boolean isEditMode() {
        return adapter != null && adapter.isTitleSelected();
    }

    private int getCachedCount() {
        return Utility.size(cachedItems);
    }

    private boolean isCacheEmpty() {
        return getCachedCount() == 0;
    }

    private boolean isFirstLoad = true;

    /**
     * Forwards each loaded page from the database to onHistoryLoaded.
     */
    private UIDaoCallback<List<TopicHistoryInfoModel>> historyCallback = models -> onHistoryLoaded(models);

    /**
     * A load with an empty cache counts as first, and its result replaces the list; otherwise the
     * next 50 rows after the cached count are requested and appended. Example: with 100 cached,
     * offset 100 and limit 50.
     */
    private void loadHistory() {
        isFirstLoad = isCacheEmpty();
        if (isFirstLoad) {
            clearCaches();
        }
        HistoryCache.Companion.queryHistories(AccountDataProvider.Companion.getUserId(), getCachedCount(),
                50, historyCallback);
    }

    public void stopLoadMore() {
        pullToLoadLayout.stopRefreshingAndLoading();
    }

    /**
     * An empty page goes straight to mergeHistory with nothing. Otherwise the topic ids are joined
     * for one request; success merges the online info, and failure merges the local page
     * unchanged. The reminder request is issued only for non-empty pages.
     */
    private void fetchTitleUpdates(final List<TopicHistoryInfoModel> topics) {
        int sizie = CollectionUtils.sizeOf(topics);
        if (sizie <= 0) {
            mergeHistory(null, null);
            return;
        }
        long[] topicIds = new long[sizie];
        for (int i = 0; i < sizie; i++) {
            topicIds[i] = topics.get(i).getTopicId();
        }

        String ids = Utility.join(topicIds);
        ComicHistoryInterface.Companion.getApi().getTopicComicTitleUpdateInfo(ids)
                .enqueueWith(new UiCallBack<ComicTitleUpdateResponse>() {

                    @Override
                    public void onSuccessful(ComicTitleUpdateResponse result) {
                        onTitleUpdate(result);
                    }

                    public void onTitleUpdate(ComicTitleUpdateResponse result) {
                        mergeHistory(result.getInfo(), topics);
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        mergeHistory(null, topics);
                    }
                }, this);
        remindPresent.loadOperationRemind(3);
    }

    /**
     * Stops the load-more spinner first. Then it removes duplicates from topics in place, against
     * the cache and earlier rows of the same batch, copies the online fields onto each remaining
     * model and drops models the online list lacks. When the online list is null, the survivors
     * are kept unchanged. The result replaces or appends according to isFirstLoad.
     */
    private void mergeHistory(List<TopicHistory> onlineHistories, List<TopicHistoryInfoModel> topics) {
        stopLoadMore();
        // merge
        if (topics != null) {
            List<TopicHistoryInfoModel> removeList = new ArrayList<>();
            for (Iterator<TopicHistoryInfoModel> iterator = topics.iterator(); iterator.hasNext(); ) {
                TopicHistoryInfoModel model = iterator.next();
                TopicHistory online = findHistory(onlineHistories, model.getTopicId());
                // 已缓存或本次已出现过的元素视为重复，从列表中移除
                if (cachedItems.contains(model) || removeList.contains(model)) {
                    iterator.remove();
                    continue;
                } else {
                    removeList.add(model);
                }
                if (onlineHistories == null) {
                    continue;
                }
                if (online != null) {
                    model.setNew(online.isNew);
                    model.setUnreadCount(online.unReadCount);
                    model.setFavourite(online.isFavourite);
                    model.setStatus(online.status);
                    model.setCoupon(online.getCoupon());
                    model.setActivity(online.getActivity());
                    model.setUpdateComicTitle(online.updateComicTitle);
                    model.setUpdateTag(online.updateTag);
                } else {
                    // 线上漫画浏览记录不包含该本地漫画浏览记录
                    iterator.remove();
                }
            }
        }
        // cache the new records in database
        HistoryCache.Companion.updateComicTitleAsync(onlineHistories);
        // update view
        if (isFirstLoad) {
            replaceData(topics);
        } else {
            appendData(topics);
        }
    }

    /**
     * Linear search by topic id; a null list or no match returns null, which drops the model in
     * mergeHistory when an online list exists.
     */
    private TopicHistory findHistory(List<TopicHistory> list, long topicId) {
        if (list != null) {
            for (TopicHistory item : list) {
                if (item.topicId == topicId) {
                    return item;
                }
            }
        }
        return null;
    }


    /**
     * Reports the recommendation as dismissed only when it is among the currently selected rows.
     */
    private void refreshRecommend() {
        if (RecyclerViewUtils.isEmpty(adapter)) return;
        RecommendTopicInfo recommendTopic = adapter.getRecommendTopic();
        List<TopicHistoryInfoModel> selectedList = adapter.getSelectedModels();
        if (recommendTopic != null && selectedList != null && selectedList.contains(recommendTopic)) {
            reportRecommend(recommendTopic);
        }
    }

    /**
     * 上报用户主动删除推荐漫画
     */
    private void reportRecommend(RecommendTopicInfo recommendTopic) {
        ARouter.getInstance().navigation(IHistoryActionService.class).dismissRecommendTopic(recommendTopic);
    }

    /**
     * Can arrive before any history, so it creates the adapter; a later updateList then fills that
     * adapter through its else branch.
     */
    @Override
    public void onRecommendTopicUpdated(RecommendTopicInfo item) {
        if (adapter == null) {
            setupAdapter();
        }
        adapter.setRecommendTopic(item);
    }

    /**
     * 根据topic id删除数据(包括推荐漫画)
     */
    private void deleteTopics(final Long[] topicIds) {
        // Each selected non-null row is removed from displayItems and cachedItems by topic id and
        // its id collected; these ids plus any passed topicIds go to deleteWithIds. The bottom-bar
        // delete passes null; deleteAllHistory passes an array.
        if (RecyclerViewUtils.isEmpty(adapter)) return;
        List<TopicHistoryInfoModel> items = adapter.getSelectedModels();
        int selectedCount = Utility.size(items);
        List<Long> selectedTopicIds = new ArrayList<>();
        if (selectedCount > 0) {
            for (TopicHistoryInfoModel item : items) {
                if (item == null) {
                    continue;
                }
                removeFromDisplay(item);
                selectedTopicIds.add(item.getTopicId());
                removeFromCached(item);
            }
        }
        deleteWithIds(topicIds, selectedTopicIds);
    }

    /**
     * Removes only the first row with a matching topic id; removeFromCached below does the same
     * for cachedItems.
     */
    private void removeFromDisplay(TopicHistoryInfoModel model) {
        Iterator<TopicHistoryInfoModel> it = displayItems.iterator();
        while (it.hasNext()) {
            if (it.next().getTopicId() == model.getTopicId()) {
                it.remove();
                break;
            }
        }
    }

    private void removeFromCached(TopicHistoryInfoModel model) {
        Iterator<TopicHistoryInfoModel> it = cachedItems.iterator();
        while (it.hasNext()) {
            if (it.next().getTopicId() == model.getTopicId()) {
                it.remove();
                break;
            }
        }
    }

    /**
     * Selected ids come first, then the passed ones, and nothing happens when both are empty. The
     * recommendation's id is filtered out by filterTopicIds before the storage delete. After the
     * delete calls back, the adapter drops the selected rows and the sync manager removes the same
     * ids.
     */
    private void deleteWithIds(final Long[] topicIds, List<Long> selectedTopicIds) {
        int length = Utility.size(selectedTopicIds);
        Long[] topicARs = null;
        if (length > 0) {
            topicARs = new Long[length];
            for (int i = 0; i < length; i++) {
                topicARs[i] = selectedTopicIds.get(i);
            }
        }
        final Long[] totalIds = Utility.concat(topicARs, topicIds);
        if (Utility.isEmpty(totalIds)) {
            return;
        }
        final Long[] removeIds = HistoryRecommendTopicPresent.Companion.filterTopicIds(totalIds, adapter.getRecommendTopic());
        refreshRecommend();
        // An empty filtered array updates the adapter right away.
        if (removeIds.length == 0) {
            onDeleteFinished(topicIds);
        }
        HistoryCache.Companion.deleteVisibleAsync(removeIds, new NoLeakDaoCallback<Boolean>(this) {
            @Override
            public void onCallback(Boolean result) {
                onDeleteFinished(topicIds);
                SyncTopicHistoryManager.getInstance().deleteTopicHistories(removeIds);
            }
        });
    }

    /**
     * Removes the selected rows and closes the bar. After deleting a selection (topicIds null)
     * with fewer than 5 rows left, one more page is loaded so the list is refilled.
     */
    private void onDeleteFinished(Long[] topicIds) {
        adapter.deleteSelected();
        dismissBottomView();
        // 剩余条目较少时自动加载一次数据
        if (topicIds == null && adapter != null && adapter.getItemCount() < 5) {
            loadHistory();
        }
    }

    /**
     * The cached count and filter state are read on the main thread before the background query.
     * The query fetches ids beyond the cached rows up to 200 in total; for example, with 50 cached
     * it uses offset 50 and limit 150. Results go back to the main thread because deleteTopics
     * touches the adapter and the lists; an empty result passes an empty array, so only the
     * selected rows are deleted.
     */
    private void deleteAllHistory() {
        if (RecyclerViewUtils.isEmpty(adapter)) return;
        final int cachedCount = getCachedCount();
        final boolean titleSelected = adapter.isTitleSelected();
        ThreadPoolUtils.execute(new Runnable() {

            @Override
            public void run() {
                final List<Long> ids = HistoryCache.Companion.queryTopicIds(AccountDataProvider.Companion.getUserId(),
                        cachedCount,
                        200 - cachedCount,
                        titleSelected);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (Utility.isEmpty(ids)) {
                            deleteTopics(new Long[]{});
                        } else {
                            deleteTopics(ids.toArray(new Long[ids.size()]));
                        }
                    }
                });
            }
        });
    }

    /**
     * Clears all visible history for the current account; the UI and the remote history are
     * cleared only when the callback reports true, while false or null leaves everything as it
     * was.
     */
    private void clearReadHistory() {
        long accountId = AccountDataProvider.Companion.getUserId();
        HistoryCache.Companion.clearVisibleAsync(accountId, new NoLeakDaoCallback<Boolean>(this) {
            @Override
            public void onCallback(Boolean removed) {
                if (removed != null && removed) {
                    adapter.clearList();
                    adapter.deleteSelected();
                    dismissBottomView();
                    showEmptyState();
                    updateEmptyState();
                    SyncTopicHistoryManager.getInstance().clearRemoteHistory();
                }
            }

        });
    }

    /**
     * Empty state in style 4 with the empty-history subtitle.
     */
    private void showEmptyState() {
        KKVResultConfig config = new KKVResultConfig.Builder()
                .setStyle(4)
                .setSubTitle(ResourcesUtils.getString(R.string.empty_history_comic))
                .build();
        getPageStateSwitcher().showCommonEmptyState(false, config);
    }

    /**
     * True when the adapter reports isLoading; updateList then resets the rows instead of
     * appending.
     */
    public boolean isInSelection() {
        return adapter != null && adapter.isLoading();
    }

    public void setSelectModeOff() {
        if (adapter != null) {
            adapter.setSelectMode(false);
        }
    }

    /**
     * True when the adapter is missing or empty.
     */
    public boolean getPresent() {
        return RecyclerViewUtils.isEmpty(adapter);
    }

    /**
     * Ignores events while finishing, null events or models, non-positive topic ids and read rates
     * of 20 or below (21 passes). The values are copied to finals, and the title refresh runs
     * after 1000 ms unless the fragment is unavailable by then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePostDataChange(final ComicReadRateEvent event) {
        if (isFinishing()) {
            return;
        }
        if (event == null) {
            return;
        }
        TopicHistoryInfoModel item = event.getModel();
        if (item == null || item.getTopicId() <= 0) {
            return;
        }
        if (item.getComicReadRate() <= 20) {
            return;
        }
        final long topicId = item.getTopicId();
        final long comicId = item.getComicId();
        final String title = item.getComicTitle();
        ThreadPoolUtils.executeDelayed(new NoLeakRunnable<BaseFragment>(this) {
            @Override
            public void run() {
                if (FragmentUtils.isFragmentUnavailable(getOwner())) {
                    return;
                }
                fetchTitleAndUpdate(topicId, comicId, title);
            }
        }, 1000L);
    }

    /**
     * Single-topic request; an empty info list and any failure are both ignored.
     */
    private void fetchTitleAndUpdate(final long topicId, final long comicId, final String title) {
        ComicHistoryInterface.Companion.getApi().getTopicComicTitleUpdateInfo("" + topicId)
                .enqueueOn(this, new UiCallBack<ComicTitleUpdateResponse>() {

                    @Override
                    public void onSuccessful(ComicTitleUpdateResponse result) {
                        onTitleUpdate(result);
                    }

                    public void onTitleUpdate(ComicTitleUpdateResponse result) {
                        List<TopicHistory> histories = result.getInfo();
                        if (CollectionUtils.isEmpty(histories)) {
                            return;
                        }
                        // 标题不为空时，用用户已阅读的漫画信息覆盖返回结果
                        boolean forceUpdate = !TextUtils.isEmpty(title);
                        if (forceUpdate) {
                            for (TopicHistory history : histories) {
                                if (history != null && history.topicId == topicId) {
                                    //修改获取到的comic info
                                    history.comicId = comicId;
                                    history.comicTitle = title;
                                    break;
                                }
                            }
                        }
                        // Stored before the adapter is touched; the adapter is updated only when
                        // it has rows.
                        HistoryCache.Companion.updateComicTitleAsync(histories);
                        if (!RecyclerViewUtils.isEmpty(adapter)) {
                            adapter.setFavourTipsText(result.getRemindText());
                            // 更新该topic的信息
                            adapter.updateFromHistories(histories);
                        }
                    }

                    @Override
                    public void onFailure(NetException exception) {
                    }
                });
    }

    /**
     * Clears the adapter rows, the recommendation and the caches, so loadHistory runs as a first
     * load, and then reloads the recommendation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMemberRechargeSucceed(VipRechargeSucceedEvent event) {
        if (isFinishing()) {
            return;
        }
        if (adapter != null) {
            adapter.clearModelsAndRecommend();
        }
        clearCaches();
        loadHistory();
        refreshRecommendData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleComicReadEvent(ComicReadEvent event) {
        // Runs only in VIP mode.
        if (!ARouter.getInstance().navigation(IHistoryActionService.class).isVipMode()) {
            return;
        }
        if (event == null || adapter == null || isFinishing()) {
            return;
        }
        // The topic is appended to the pending list once when the selected row's topic is read at
        // a different comic; any other read event removes it.
        TopicHistoryInfoModel item = adapter.getSelectedModel();
        List<Long> pendingTopicIds = adapter.getPendingTopicIds();
        if (item != null && item.getTopicId() == event.getTopicId() && item.getComicId() != event.getComicId()) {
            // 判断队列中是否已包含该topic id
            boolean insert = true;
            for (Long topicId : pendingTopicIds) {
                if (topicId == event.getTopicId()) {
                    insert = false;
                    break;
                }
            }
            if (insert) {
                // 插入pending队列尾部
                pendingTopicIds.add(event.getTopicId());
            }
        } else {
            // Long.valueOf makes remove match by value instead of treating the number as an index.
            pendingTopicIds.remove(Long.valueOf(event.getTopicId()));
        }
    }

    @Override
    public void onComicVideoRemind(ComicVideoRemindResponse response) {
        // Stored before the guard so setupAdapter can still apply it later.
        this.remindResponse = response;
        if (isFinishing() || adapter == null) {
            return;
        }
        observeInsertion();
        // With no reminder header yet, the header is a new row at position 0 and is notified as an
        // insertion, which observeInsertion turns into a scroll to the top; otherwise row 0 is
        // replaced as a change.
        if (!adapter.hasComicVideoRemind() && !adapter.hasPayActivityRemind()) {
            adapter.setVideoRemindResponse(response);
            adapter.notifyItemInserted(0);
        } else {
            adapter.setVideoRemindResponse(response);
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onPayActivityRemind(PayActivityResponse response) {
        this.payResponse = response;
        if (isFinishing() || adapter == null) {
            return;
        }
        observeInsertion();
        if (!adapter.hasComicVideoRemind() && !adapter.hasPayActivityRemind()) {
            adapter.setPayActivityResponse(response);
            adapter.notifyItemInserted(0);
        } else {
            adapter.setPayActivityResponse(response);
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * Registers a one-shot observer: the first insertion scrolls to the top and unregisters it. It
     * is registered before the notify calls so it sees their insertion; after only a change it
     * stays registered until a later insertion.
     */
    private void observeInsertion() {
        if (isFinishing() || adapter == null) {
            return;
        }
        adapter.registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        if (adapter == null) {
                            return;
                        }
                        adapter.unregisterAdapterDataObserver(this);
                        layoutManager.scrollToPosition(0);
                    }
                }
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page exit is tracked only when the activity is finishing.
        if (requireActivity().isFinishing() && BuildConfigServiceUtil.isBuildConfigEnabled()) {
            BuildConfigServiceUtil.getComicHistoryAbroadTrackService().trackBackClick(trackContext);
        }
    }

    @Override
    public boolean isLoadViewEnabled() {
        return true;
    }

    /**
     * The fragment itself is returned as its UI context, so activity() lookups throughout go
     * through it.
     */
    @Override
    public UIContext<Activity> getUiContext() {
        return this;
    }
}
