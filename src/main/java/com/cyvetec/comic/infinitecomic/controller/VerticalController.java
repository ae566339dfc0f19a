/*
 * Drives the vertical, continuously scrolling reading mode: it sets up a zoomable RecyclerView
 * with a staggered grid layout manager and a ComicVerticalAdapter, and keeps the adapter's single
 * item list in step with the comic data. Preloaded comics are inserted above or below the one
 * being read, the current comic can be reloaded with only its extra items appended, and
 * recommendation, entrance, video and post items are spliced in next to marker items found by
 * their index. Taps and scroll callbacks pass through InfiniteVerticalRecyclerListener into
 * scrollCallback, which pages by a cached distance and reports progress to ReadProgressController.
 * EventBus handlers update likes, favourites, subscriptions, removed comments and pay-layer
 * scrolling in place. Some state carries across calls: pendingScrollListeners waits for onCreate,
 * pendingFirstPageScroll goes from skipTargetPosition to reloadCurrentComic, and pendingRefresh
 * goes from onStop to onResume.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.comicdetails.ClickFlipBehavior;
import com.cyvetec.comic.comicdetails.view.ComicArea;
import com.cyvetec.comic.comment.model.ComicCommentFloorsResponse;
import com.cyvetec.comic.comment.model.MediaCommentModel;
import com.cyvetec.comic.event.FavTopicEvent;
import com.cyvetec.comic.event.RmCommentEvent;
import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.callback.AdapterDataObserverCallback;
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.controller.access.BaseListDispatchController;
import com.cyvetec.comic.infinitecomic.event.ActionEvent;
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent;
import com.cyvetec.comic.infinitecomic.listener.InfiniteVerticalRecyclerListener;
import com.cyvetec.comic.infinitecomic.model.ComicSkipInfo;
import com.cyvetec.comic.infinitecomic.model.SkipToParams;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.comic.infinitecomic.model.VisibleViewItem;
import com.cyvetec.comic.infinitecomic.scroll.InfiniteScrollCallBackImpl;
import com.cyvetec.comic.infinitecomic.scroll.ScrollInfo;
import com.cyvetec.comic.infinitecomic.view.adapter.BaseComicInfiniteAdapter;
import com.cyvetec.comic.infinitecomic.view.adapter.ComicVerticalAdapter;
import com.cyvetec.comic.infinitecomic.view.holder.InfiniteVerticalImageHolder;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.API.ComicRecommendResponse;
import com.cyvetec.comic.rest.model.InfiniteActionArea;
import com.cyvetec.comic.ui.listener.LikeCallback;
import com.cyvetec.comic.ui.view.SpeedyStaggeredGridLayoutManager;
import com.cyvetec.community.eventbus.LikeActionEvent;
import com.cyvetec.community.ugc.grouppost.event.GroupPostSubscribeEvent;
import com.cyvetec.community.ugc.grouppost.event.GroupPostUnSubscribeEvent;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils;
import com.cyvetec.library.ui.view.ZoomableRecyclerView;
import com.cyvetec.pay.comic.event.ComicPayLayerShowingEvent;
import com.cyvetec.pay.comic.event.StartComicPayEvent;
import com.cyvetec.utils.BaseClient;
import com.cyvetec.utils.BizPreferenceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 垂直滚动控制器
 *
 */
public class VerticalController extends BaseComicDetailController implements BaseListDispatchController {
    public static final String TAG = "VerticalController";

    /**
     * Set in onStop and cleared by the next onResume, so exposure tracking for the visible items
     * runs again once after the page comes back to the foreground.
     */
    private boolean pendingRefresh;
    private ZoomableRecyclerView recyclerView;
    private SpeedyStaggeredGridLayoutManager layoutManager;
    private ComicVerticalAdapter adapter;
    private InfiniteVerticalRecyclerListener recyclerListener;
    private ClickFlipBehavior clickFlipBehavior;
    /**
     * Set by skipTargetPosition when it skips to position 0 of a comic whose detail says it cannot
     * be viewed. The insertion callback in reloadCurrentComic reads it to jump back to the comic's
     * first item, then resets it to false.
     */
    private boolean pendingFirstPageScroll;
    /**
     * Holds listeners passed to registerScrollListener before onCreate has built recyclerListener.
     * onCreate hands them over in one batch.
     */
    private List<InfiniteScrollCallBackImpl> pendingScrollListeners = new ArrayList<>();
    /**
     * Cached page-flip distance in pixels. Zero or less means it is not computed yet, and
     * getScrollDistance fills it in lazily.
     */
    private int scrollDistance = 0;


    // region 初始化

    public VerticalController(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Compute the cached distance early, because clickFlipBehavior is given it on later data
        // loads.
        scrollDistance = getScrollDistance();
        recyclerView = viewAccess.findViewById(R.id.vertical_recycler_view);
        // Lets child views draw outside their own bounds instead of being clipped by the parent.
        recyclerView.setClipChildren(false);
        recyclerView.setFlingRatio(0.7f);
        layoutManager = new SpeedyStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL, recyclerView);
        layoutManager.setMillisecondsPerInch(6F);
        // With GAP_HANDLING_NONE, the staggered grid does not move items around to fill gaps left
        // in its spans.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        layoutManager.setItemPrefetchEnabled(true);
        // Turning off change animations stops refreshItem and notifyItemChanged calls from
        // cross-fading the rebound item.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        recyclerView.setZoomable(true);
        recyclerView.setLayoutManager(layoutManager);
        // adapterController is a field initialised at its declaration, so it already exists here
        // even though it is declared lower in the class.
        adapter = new ComicVerticalAdapter(featureAccess.getViewHolderFactory(), adapterController);
        clickFlipBehavior = new ClickFlipBehavior();
        adapter.setFlipBehavior(clickFlipBehavior);
        recyclerListener = new InfiniteVerticalRecyclerListener();
        recyclerListener.attachView(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.initImpHelper(recyclerView);
        // Listeners registered early are attached first, then this controller's own
        // scrollCallback. scrollCallback is also a field initialiser, so it is not null at this
        // point.
        recyclerListener.addAllListeners(pendingScrollListeners);
        recyclerListener.addListener(scrollCallback);
        // The auto-read controller is optional. When it is present it observes this adapter so it
        // can react to data changes.
        InfiniteAutoReadController autoReadController = (InfiniteAutoReadController) featureAccess
                .findController(InfiniteAutoReadController.class);
        if (autoReadController != null) {
            autoReadController.registerAutoReadAdapterObserver(adapter);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent throws away every item. Fresh data is expected to arrive later through
        // initComicRvData.
        clearComicRvData();
    }

    // endregion


    // region 页面数据相关操作

    @Override
    public void initComicRvData(final long comicId, List<ViewItemData> list, ComicCommentFloorsResponse response) {
        // The comment section is appended to the comic's items before the list becomes the
        // adapter's whole data set.
        list = featureAccess.getDataProvider().addCommentSection(comicId, list, response);
        adapter.setViewItems(list);
        // 插入第一页完成后要移动到当前漫画的第一页
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                ReadHistoryController readHistoryController = (ReadHistoryController) featureAccess
                        .findController(ReadHistoryController.class);
                readHistoryController.skipHistoryPosition(comicId, 0L);
                adapter.unregisterAdapterDataObserver(this);
            }
        };
        adapter.registerAdapterDataObserver(observer);
        adapter.notifyDataSetChanged();
        InfiniteAutoReadController autoReadController = (InfiniteAutoReadController) featureAccess
                .findController(InfiniteAutoReadController.class);
        if (autoReadController != null) {
            // The whole list was just replaced, so any cache held by the auto-read controller is
            // cleared.
            autoReadController.clearCache();
        }
        // Start position 0 tells the flip behaviour that reading begins at the top of the newly
        // loaded comic.
        clickFlipBehavior.updateComicDetail(BaseClient.getShortSide(), getScrollDistance(), dataProvider.getCurrentComicDetail(), 0);
    }

    public void clearComicRvData() {
        adapter.clearData();
    }

    @Override
    public void skipTargetPosition(long comicId, SkipToParams skipToParams) {
        List<ViewItemData> itemDataList = adapter.getViewItems();
        ViewItemData itemData = new ViewItemData(comicId);
        // indexes holds the first and last adapter positions of this comic's items. If it is not a
        // valid range for the current list size, the skip is ignored.
        int[] indexes = ComicUtil.findIndexRange(itemData, itemDataList);
        if (!ComicUtil.isValidIndexes(indexes, Utility.getSize(itemDataList))) {
            return;
        }
        int position = skipToParams.getPosition();
        // The target is clamped to the comic's last item. For example, with a range of [10, 25],
        // position 5 goes to 15 and position 40 goes to 25.
        int destPosition = Math.min(indexes[0] + position, indexes[1]);
        // An offset of -1 places the target item's top edge one pixel above the list's top edge.
        layoutManager.scrollToPositionWithOffset(destPosition, -1);
        new ActionEvent(ActionEvent.Action.SKIP_HISTORY_POS, context, new ComicSkipInfo(comicId, position)).unregister();
        // 更新翻页点击行为中的ComicDetailResponse
        clickFlipBehavior.updateComicDetail(BaseClient.getShortSide(), getScrollDistance(), dataProvider.getCurrentComicDetail(), destPosition - 1);

        // 跳转位置为0，且当前漫画不可查看时，插入数据后要回到第一张
        pendingFirstPageScroll = position == 0 && dataProvider.getCurrentComicDetail() != null
                && !dataProvider.getCurrentComicDetail().isCanView();
        new ActionEvent(ActionEvent.Action.SKIP_TO_POSITION, context, skipToParams).unregister();
    }

    public void smoothScrollToPosition(long comicId, int position) {
        List<ViewItemData> itemDataList = adapter.getViewItems();
        ViewItemData itemData = new ViewItemData(comicId);
        int[] indexes = ComicUtil.findIndexRange(itemData, itemDataList);
        if (!ComicUtil.isValidIndexes(indexes, Utility.getSize(itemDataList))) {
            return;
        }

        // Same clamping as skipTargetPosition, but the movement is animated. A fresh
        // RecyclerView.State is passed to the layout manager's smooth-scroll call.
        int destPosition = Math.min(indexes[0] + position, indexes[1]);
        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), destPosition);
    }


    /**
     * @return 可见的item列表, 没有可见item时为空列表
     */
    @Override
    public List<VisibleViewItem> getVisibleItems() {
        List<VisibleViewItem> items = new ArrayList<>();
        int fp = RecyclerViewUtils.getFirstVisiblePosition(layoutManager);
        // Clamping to itemCount - 1 keeps the loop inside the adapter's list. When nothing is laid
        // out, fp is negative and the method returns an empty list.
        int lp = Math.min(RecyclerViewUtils.getLastVisiblePosition(layoutManager), adapter.getItemCount() - 1);
        if (fp >= 0 && lp >= 0 && fp <= lp) {
            List<ViewItemData> itemDataList = adapter.getViewItems();
            for (int i = fp; i <= lp; i++) {
                VisibleViewItem item = new VisibleViewItem();
                item.itemData = itemDataList.get(i);
                item.index = itemDataList.get(i).getIndex();
                // findViewByPosition returns null for a position that has no laid-out view, so
                // item.view can be null.
                item.view = layoutManager.findViewByPosition(i);
                items.add(item);
            }
        }
        return items;
    }

    public ViewItemData findFirstVisibleItemData() {
        // Uses the same range check as getVisibleItems and returns null when no item is visible.
        int fp = RecyclerViewUtils.getFirstVisiblePosition(layoutManager);
        int lp = Math.min(RecyclerViewUtils.getLastVisiblePosition(layoutManager), adapter.getItemCount() - 1);
        if (fp >= 0 && lp >= 0 && fp <= lp) {
            List<ViewItemData> itemDataList = adapter.getViewItems();
            return itemDataList.get(fp);
        }
        return null;
    }

    public ViewItemData findLastVisibleItemData() {
        // Mirrors findFirstVisibleItemData but returns the item at the clamped last visible
        // position.
        int fp = RecyclerViewUtils.getFirstVisiblePosition(layoutManager);
        int lp = Math.min(RecyclerViewUtils.getLastVisiblePosition(layoutManager), adapter.getItemCount() - 1);
        if (fp >= 0 && lp >= 0 && fp <= lp) {
            List<ViewItemData> itemDataList = adapter.getViewItems();
            return itemDataList.get(lp);
        }
        return null;
    }

    @Override
    public int[] getVisibleComicImageItemPositions() {
        // Returns null before onCreate has found the RecyclerView. Otherwise there is one entry
        // per attached child: image holders give their adapter position, and other holder types
        // give -1.
        if (recyclerView != null) {
            int[] positions = new int[recyclerView.getChildCount()];
            for (int i = 0; i < positions.length; ++i) {
                View view = recyclerView.getChildAt(i);
                if (view.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                    if (holder instanceof InfiniteVerticalImageHolder) {
                        positions[i] = holder.getAdapterPosition();
                    } else {
                        positions[i] = -1;
                    }
                }
            }
            return positions;
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the recycler listener first, so its tap-area and scroll logic sees
        // the full gesture.
        recyclerListener.onTouch(ev);
        // The first finger-down after a pending load clears that flag and dismisses the pop-up
        // guide, once per pending load.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && featureAccess.getDataProvider().isPendingLoad()) {
            featureAccess.getDataProvider().setPendingLoad(false);
            new ActionEvent(ActionEvent.Action.DISMISS_POP_GUIDE, context).unregister();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public BaseComicInfiniteAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void addPreLoadData(int direction, long newPageId, long originPageId, List<ViewItemData> list, ComicCommentFloorsResponse response) {
        // An empty batch is ignored. Direction -1 inserts above the current data, 0 reloads the
        // current comic, and 1 inserts below. Any other value is dropped.
        if (Utility.isEmpty(list)) {
            return;
        }
        switch (direction) {
            case -1:
                list = featureAccess.getDataProvider().addCommentSection(newPageId, list, response);
                insertPreloadAtTop(newPageId, originPageId, list);
                break;
            case 0:
                list = featureAccess.getDataProvider().addCommentSection(newPageId, list, response);
                reloadCurrentComic(newPageId, list);
                break;
            case 1:
                list = featureAccess.getDataProvider().addCommentSection(newPageId, list, response);
                insertPreloadAtBottom(newPageId, originPageId, list);
                break;
            default:
                break;
        }
    }

    /**
     * 重新加载当前漫画，把比原有数据多出的部分插入到原有数据之后
     *
     * @param comicId 漫画id
     * @param list    数据列表
     */
    private void reloadCurrentComic(final long comicId, List<ViewItemData> list) {
        List<ViewItemData> viewItemDataList = adapter.getViewItems();
        // range is the comic's current [first, last] position pair. It is captured before the
        // insert, so the callback below works from the old positions.
        final int[] range = ComicUtil.findIndexRange(new ViewItemData(comicId), viewItemDataList);
        if (!ComicUtil.isValidIndexes(range, Utility.getSize(viewItemDataList))) {
            LogUtil.logTagged("Infinite_reload_current", " 当前漫画不在列表中 " + comicId);
            return;
        }
        final ComicDetailResponse detail = featureAccess.getDataProvider().getCurrentComicDetail();
        if (detail == null) {
            LogUtil.logTagged("Infinite_reload_current", " 屏幕中没有漫画 ");
            return;
        }

        // Only a reload of the current comic or its direct previous or next comic is applied. Any
        // other comic id is logged and skipped.
        if (detail.getPrevious_comic_id() != comicId) {
            if (detail.getNext_comic_id() != comicId) {
                if (detail.getComicId() != comicId) {
                    LogUtil.logTagged("Infinite_reload_current", " 重新加载的和当前屏幕中的漫画没关系 ");
                    return;
                }
            }
        }

        int size = list.size();
        // Example: if the comic occupies [20, 29], oldTopCount is 10. A reload list of 15 items
        // then adds items 10 to 14 at position 30. A list of 10 or fewer items changes nothing.
        final int oldTopCount = range[1] - range[0] + 1;
        if (oldTopCount >= size) {
            LogUtil.logTagged("Infinite_reload_current", " 当前漫画列表中数据 >=插入的数据 " + comicId);
            return;
        }

        int itemViewType = ComicUtil.getItemViewType(adapter.getViewItems(), range[1]);
        // 最后一项为自动支付成功类型时，用新数据替换它
        boolean isAutoPaySucceed = itemViewType == 128;
        // If the old last item has type 128, the slice starts one item earlier so its replacement
        // is included. In the [20, 29] example this becomes subList(9, 15), which is six items.
        final List<ViewItemData> viewItemDataList2 = list.subList(isAutoPaySucceed ? oldTopCount - 1 : oldTopCount, size);
        if (CollectionUtils.isEmpty(viewItemDataList2)) {
            return;
        }

        if (isAutoPaySucceed) {
            // subList is a view, so removing its head also removes that element from the list
            // passed in. The removed item replaces position range[1], and the rest are inserted
            // after it.
            ViewItemData remove = viewItemDataList2.remove(0);
            adapter.replaceItem(range[1], remove);
        }

        if (CollectionUtils.isEmpty(viewItemDataList2)) {
            return;
        }

        AdapterDataObserverCallback<Integer> observerCallback = new AdapterDataObserverCallback<Integer>() {
            // When the reloaded comic is the previous comic of the current detail, its new items
            // sit above the reader. Scrolling to range[0] + mCount moves past the inserted items,
            // which keeps the visible content steady. The pending first-page flag takes priority
            // over this and is always cleared here.
            @Override
            public void onChanged(Integer mCount) {
                if (pendingFirstPageScroll) {
                    layoutManager.scrollToPositionWithOffset(range[0], 0);
                } else if (detail.getPrevious_comic_id() == comicId) {
                    layoutManager.scrollToPositionWithOffset(range[0] + mCount, 0);
                } else {
                    LogUtil.logWithTag("do nothing");
                }
                pendingFirstPageScroll = false;
            }
        };
        // 因为adapter 中从0开始 所以 要加一 下一行 才是要插入的 数据
        adapter.insertItems(range[1] + 1, viewItemDataList2, observerCallback);
        new DataChangedEvent(DataChangedEvent.Type.AUTO_PAY_SUCCEED, context, comicId).unregister();
    }

    private void insertPreloadAtTop(final long newMangaId, final long originMangaId, List<ViewItemData> list) {
        List<ViewItemData> infiniteItemDataList = adapter.getViewItems();
        // The origin comic must still be in the list. If it is not the first comic, that is only
        // logged, and the new comic is still inserted at position 0.
        int[] indexes = ComicUtil.findIndexRange(new ViewItemData(originMangaId), infiniteItemDataList);
        if (!ComicUtil.isValidIndexes(indexes, Utility.getSize(infiniteItemDataList))) {
            return;
        }

        if (indexes[0] != 0) {
            LogUtil.logTagged(TAG, " 当前漫画不是第一篇 ");
        }
        AdapterDataObserverCallback<Integer> observerCallback = new AdapterDataObserverCallback<Integer>() {
            // Once the insert is applied, the first visible view's position and top are re-read
            // and shifted by insertCount so the same content stays in place. Example: fp 3 with
            // top -120 and 30 inserted items gives scrollToPositionWithOffset(33, -120).
            @Override
            public void onChanged(Integer insertCount) {
                int fp = RecyclerViewUtils.getFirstVisiblePosition(layoutManager);
                View firstView = layoutManager.findViewByPosition(fp);
                if (firstView != null) {
                    int top = firstView.getTop();
                    layoutManager.scrollToPositionWithOffset(fp + insertCount, top);
                }
            }
        };
        adapter.insertItems(0, list, observerCallback);
        dataProvider.postPreComic(newMangaId);
    }

    private void insertPreloadAtBottom(long newMangaId, long originMangaId, List<ViewItemData> list) {
        List<ViewItemData> infiniteItemDataList = adapter.getViewItems();
        int[] indexes = ComicUtil.findIndexRange(new ViewItemData(originMangaId), infiniteItemDataList);
        if (!ComicUtil.isValidIndexes(indexes, Utility.getSize(infiniteItemDataList))) {
            return;
        }

        if (indexes[1] + 1 != Utility.getSize(infiniteItemDataList)) {
            LogUtil.logTagged(TAG, " 当前漫画不是最后一篇 ");
        }
        // New items go directly after the origin comic's last item. That need not be the end of
        // the list, which is only logged.
        adapter.insertItems(indexes[1] + 1, list, null);
        dataProvider.postNextComic(newMangaId);
    }

    @Override
    public void addRecommendData(long comicId, ComicRecommendResponse response) {
        // The order matters. Each step re-reads the list and searches for its marker again, so
        // later steps see the positions already shifted by earlier insertions. The footer goes
        // before the 103 marker, the header before the 111 marker, the extra items after the 111
        // marker, and the response is attached to the 103 item.
        insertRecommendFooter(comicId, response);
        insertRecommendHeader(comicId, response);
        insertRecommendAfterCurrent(comicId, response);
        attachRecommendResponse(comicId, response);
    }

    private void insertRecommendHeader(long comicId, ComicRecommendResponse response) {
        List<ViewItemData> viewItems = adapter.getViewItems();
        if (Utility.getSize(viewItems) == 0) {
            return;
        }
        ViewItemData itemData = new ViewItemData(comicId);
        // Stops when the comic is not found in the list, or is found only at position 0.
        if (ComicUtil.lastIndexOfItem(itemData, viewItems) <= 0) {
            return;
        }
        itemData.setIndex(111);
        itemData.setMatchIndexOnly(true);
        // The probe, now carrying index 111 and the match-index-only flag, locates the marker item
        // that the header items are inserted in front of.
        int indexOfLabelBar = ComicUtil.indexOfItem(itemData, viewItems);
        if (indexOfLabelBar <= 0) {
            return;
        }
        // Entrance items are built into a new empty list from this comic's detail. Nothing is
        // inserted when the provider returns null.
        List<ViewItemData> entranceItems = dataProvider.addEntranceItem(new ArrayList<ViewItemData>(), dataProvider.getComicDetail(comicId));
        if (entranceItems != null) {
            adapter.insertItems(indexOfLabelBar, entranceItems, null);
        }
    }

    private void insertRecommendFooter(long comicId, ComicRecommendResponse response) {
        List<ViewItemData> viewItems = adapter.getViewItems();
        if (Utility.getSize(viewItems) == 0) {
            return;
        }
        ViewItemData itemData = new ViewItemData(comicId);
        if (ComicUtil.lastIndexOfItem(itemData, viewItems) <= 0) {
            return;
        }
        itemData.setIndex(103);
        itemData.setMatchIndexOnly(true);
        int indexOfLabelBar = ComicUtil.indexOfItem(itemData, viewItems);
        if (indexOfLabelBar <= 0) {
            return;
        }
        // Bottom video items are inserted in front of the 103 marker, which pushes that marker
        // down by their count.
        List<ViewItemData> itemDataList = dataProvider.addBottomVideoItem(new ArrayList<ViewItemData>(), dataProvider.getComicDetail(comicId));
        if (itemDataList != null) {
            adapter.insertItems(indexOfLabelBar, itemDataList, null);
        }
    }

    private void insertRecommendAfterCurrent(long comicId, ComicRecommendResponse response) {
        List<ViewItemData> viewItems = adapter.getViewItems();
        if (Utility.getSize(viewItems) == 0) {
            return;
        }
        ViewItemData itemData = new ViewItemData(comicId);
        if (ComicUtil.lastIndexOfItem(itemData, viewItems) <= 0) {
            return;
        }
        itemData.setIndex(111);
        itemData.setMatchIndexOnly(true);
        int indexOfLabelBar = ComicUtil.indexOfItem(itemData, viewItems);
        if (indexOfLabelBar <= 0) {
            return;
        }
        List<ViewItemData> itemDataList = dataProvider.addExtraItems(new ArrayList<ViewItemData>(), dataProvider.getComicDetail(comicId));
        if (CollectionUtils.isEmpty(itemDataList)) {
            return;
        }
        // Unlike the header, these extra items go after the 111 marker, at indexOfLabelBar + 1.
        adapter.insertItems(indexOfLabelBar + 1, itemDataList, null);
    }

    private void attachRecommendResponse(long comicId, ComicRecommendResponse response) {
        List<ViewItemData> viewItems = adapter.getViewItems();
        if (Utility.getSize(viewItems) == 0) {
            return;
        }
        ViewItemData itemData = new ViewItemData(comicId);
        itemData.setIndex(103);
        itemData.setMatchIndexOnly(true);
        int indexOfLabelBar = ComicUtil.indexOfItem(itemData, viewItems);
        if (indexOfLabelBar <= 0) {
            return;
        }
        // The item at the 103 marker is expected to carry an InfiniteActionArea. The response is
        // stored on it, and only that row is rebound.
        InfiniteActionArea actionArea = (InfiniteActionArea) viewItems.get(indexOfLabelBar).getData();
        actionArea.setComicRecommendResponse(response);
        adapter.refreshItem(indexOfLabelBar);
    }

    @Override
    public void initPostCard(long currentComicId, List<ViewItemData> postItems) {
        List<ViewItemData> viewItems = adapter.getViewItems();
        ViewItemData itemData = new ViewItemData(currentComicId);
        int[] indexes = ComicUtil.findIndexRange(itemData, viewItems);
        if (!ComicUtil.isValidIndexes(indexes, Utility.getSize(viewItems))) {
            return;
        }

        itemData.setIndex(-2);
        itemData.setMatchIndexOnly(true);
        // This looks for the comic's last item with index -2. If there is none, the post items are
        // inserted at the comic's last position.
        int index = ComicUtil.lastIndexOfItem(itemData, viewItems);
        boolean insert = index < 0;
        if (insert) {
            // Example: with the comic at [40, 60], n post items go in at 60, which pushes the old
            // item at 60 to 60 + n.
            index = indexes[1];
        } else {
            // When a -2 item already exists, special items are removed from the new batch before
            // it is inserted at that item's position.
            postItems = ComicUtil.removeSpecialItems(postItems);
        }

        if (Utility.getSize(postItems) == 0) {
            // If no post items are left after filtering, only the existing -2 row is rebound.
            // Nothing is inserted.
            if (!insert) {
                adapter.notifyItemChanged(index);
            }
        } else {
            adapter.insertItems(index, postItems, null);
        }
    }

    // endregion


    // region Portrait区域拦截&通知PhotoView

    @Override
    public boolean isAtTop() {
        // Treated as at the top when the view parts do not exist yet, or when the first visible
        // item's view type is 100.
        return adapter == null
                || layoutManager == null
                || ComicUtil.getItemViewType(
                adapter.getViewItems(),
                RecyclerViewUtils.getFirstVisiblePosition(layoutManager)) == 100
                ;
    }

    @Override
    public boolean isAtBottom() {
        // Same rule as isAtTop, using the last visible item and view type 114.
        return adapter == null
                || layoutManager == null
                || ComicUtil.getItemViewType(
                adapter.getViewItems(),
                RecyclerViewUtils.getLastVisiblePosition(layoutManager)) == 114;
    }

    @Override
    public void enableZoom(boolean enable) {
        if (recyclerView != null) {
            // The zoom is reset before the flag changes, so turning zoom off never leaves the
            // content stuck at a zoomed scale.
            recyclerView.resetZoom();
            recyclerView.setZoomable(enable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only this controller's own callback is removed here. Listeners added from outside are
        // removed through unRegisterScrollListener.
        recyclerListener.removeListener(scrollCallback);
    }

    // endregion


    // region 垂直模式翻页

    public void scrollDown() {
        // The work is posted to the view's queue and runs later on the UI thread. Only downward
        // flips are counted by clickFlipBehavior.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                clickFlipBehavior.countClick();
                int distance = getScrollDistance();
                recyclerView.smoothScrollBy(0, distance);
            }
        });
    }

    private int getScrollDistance() {
        // Falls back to ComicUtil.getTwoThirdsWidth and caches the result. A value of zero or less
        // is recomputed on each call.
        if (scrollDistance <= 0) {
            scrollDistance = ComicUtil.getTwoThirdsWidth();
        }
        return scrollDistance;
    }

    public void scrollUp() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Scrolls up by the same distance used for flipping down, without counting a
                // click.
                recyclerView.smoothScrollBy(0, -getScrollDistance());
            }
        });
    }

    public void showFakeScrollTip() {
        // A 600 ms linear run from 0 to 600 that starts after a 110 ms delay. Each frame scrolls
        // by the change since the last frame.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 600);
        valueAnimator.setDuration(600);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            int lastValue;
            boolean hasShownTip;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                // Up to 300 the list moves down by each step. Past 300 the step is negated, so the
                // list moves back up toward where it started.
                int temp = animatedValue - lastValue;
                if (animatedValue > 300) {
                    temp = -temp;
                }
                // The first negative step marks the turn back. The auto-dismissing tip is shown at
                // that moment, only once per animation.
                if (temp < 0 && !hasShownTip) {
                    hasShownTip = true;
                    ToolController toolController = (ToolController) featureAccess
                            .findController(ToolController.class);
                    toolController.showNeedVerticalFlipAutoDismiss(context.getString(R.string.toast_auto_switch_vertical));
                }
                recyclerView.scrollBy(0, temp);
                lastValue = animatedValue;
            }
        });
        valueAnimator.setStartDelay(110);
        valueAnimator.start();
    }

    // endregion


    // region 处理滚动监听

    private InfiniteScrollCallBackImpl scrollCallback = new InfiniteScrollCallBackImpl() {
        @Override
        public void onAreaTap(ComicArea area, ScrollInfo scrollInfo) {
            // A tap is ignored when consumeFastScroll returns true, or when the comic flip switch
            // preference is off.
            if (consumeFastScroll()) return;
            if (!BizPreferenceUtils.isComicFlipSwitchOpen()) return;
            // DOWN_OR_RIGHT flips down and UP_OR_LEFT flips up. Any other area does nothing.
            switch (area) {
                case DOWN_OR_RIGHT:
                    scrollDown();
                    break;
                case UP_OR_LEFT:
                    scrollUp();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(ScrollInfo scrollInfo) {
            super.onScroll(scrollInfo);
            ((ReadProgressController) featureAccess
                    .findController(ReadProgressController.class)).calculateReadProgress(scrollInfo, scrollInfo.isDragging());
            featureAccess.getDataProvider().setScrollInfo(scrollInfo);
        }

        @Override
        public void onScrollStop(ScrollInfo scrollInfo, boolean isBottom) {
            super.onScrollStop(scrollInfo, isBottom);
            ((ReadProgressController) featureAccess
                    .findController(ReadProgressController.class)).calculateReadComicChange(scrollInfo, layoutManager);
            featureAccess.getDataProvider().setScrollInfo(scrollInfo);
        }
    };

    @Override
    public void registerScrollListener(InfiniteScrollCallBackImpl infiniteScrollCallBack) {
        // 如果在初始化的时候，用户需要设置，recyclerListener可能还没有创建好。在onCreate中统一设置一下
        if (recyclerListener == null) {
            pendingScrollListeners.add(infiniteScrollCallBack);
        } else {
            recyclerListener.addListener(infiniteScrollCallBack);
        }
    }

    @Override
    public void unRegisterScrollListener(InfiniteScrollCallBackImpl infiniteScrollCallBack) {
        // Expects onCreate to have run, because recyclerListener is only created there.
        recyclerListener.removeListener(infiniteScrollCallBack);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void changePageMode() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartComicPayEvent(StartComicPayEvent event) {

    }

    // endregion


    //region 支付层显示时，修改滚动状态

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartComicPayEvent(ComicPayLayerShowingEvent event) {
        // Events for a comic other than the current one are ignored. Otherwise scrolling is
        // disabled while the pay layer is showing and enabled again when it hides.
        if (event.getComicId() != dataProvider.getCurrentComicId()) {
            LogUtil.logTagged(TAG, " changeScroll failed, cause different comic!");
            return;
        }
        if (layoutManager != null) {
            layoutManager.setScrollingEnabled(!event.isShowing());
        }
    }

    //endregion

    //region 评论删除，隐藏评论详情时刷新帖子评论数量，评论列表以评论数量
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RmCommentEvent event) {
        if (adapter == null) {
            return;
        }
        switch (event.type) {
            //删除评论卡片查看更多评论
            case 101:
                if (event.comicId != dataProvider.getCurrentComicId()) {
                    return;
                }
                // Only the visible range is searched, and at least two items must be visible. The
                // last position is clamped to the adapter's item count.
                int firstP = RecyclerViewUtils.getFirstVisiblePosition(layoutManager);
                int lastP = RecyclerViewUtils.getLastVisiblePosition(layoutManager);
                lastP = Math.min(adapter.getItemCount() - 1, lastP);
                if (lastP > 0 && lastP > firstP) {
                    int position = -1;
                    // The scan runs from the bottom up over view type 106 items and stops at the
                    // first one whose root comment id matches. Its data is expected to be a
                    // MediaCommentModel.
                    for (int i = lastP; i >= firstP; i--) {
                        if (adapter.getItemViewType(i) == 106) {
                            MediaCommentModel data = (MediaCommentModel) adapter.getViewItems().get(i).getData();
                            if (data.getRootComment() != null && data.getRootComment().getCommentId() == event.commentId) {
                                position = i;
                                break;
                            }
                        }
                    }
                    //更新帖子评论数组
                    if (position >= 0) {
                        adapter.removeItem(position);
                    }
                    //同步刷新总共有multi条评论
                    if (position > 0 && position < adapter.getItemCount() && adapter.getViewItems().get(position).getIndex() == 108) {
                        adapter.refreshItemWithCallback(position, new AdapterDataObserverCallback() {
                            @Override
                            public void onChanged(Object object) {
                                if (object instanceof ViewItemData) {
                                    ViewItemData viewItemData = (ViewItemData) object;
                                    viewItemData.setIndex(107);
                                }
                            }
                        });
                    }
                }
                break;
        }
    }
    //endregion

    //region 收藏状态事件通知

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavSuccess(FavTopicEvent event) {
        if (event == null) {
            return;
        }
        if (adapter != null) {
            // Favourite widgets for all the topic ids in the event are refreshed with the new
            // favourite state.
            adapter.refreshFavWidgets(event.getTopicIds(), event.isFavorite());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupPostSubscribeChange(GroupPostSubscribeEvent event) {
        if (event == null) {
            return;
        }
        if (adapter != null) {
            setGroupPostSubscribed(event.getId(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupPostSubscribeChange(GroupPostUnSubscribeEvent event) {
        if (event == null) {
            return;
        }
        if (adapter != null) {
            setGroupPostSubscribed(event.getId(), false);
        }
    }

    private void setGroupPostSubscribed(long id, boolean isSubscribed) {
        // The single post id is wrapped in a set so it can reuse the same widget refresh as topic
        // favourites.
        Set<Long> points = new HashSet<>();
        points.add(id);
        if (adapter != null) {
            adapter.refreshFavWidgets(points, isSubscribed);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LikeActionEvent event) {
        if (event == null) {
            return;
        }
        // Only like events whose source is "comic" are handled here.
        if (!"comic".equals(event.source)) {
            return;
        }

        updateLikedState(event.getTargetId(), event.liked);
    }

    /**
     * 通过接口 返回的结果 更新点赞状态
     */
    private void updateLikedState(long comicId, boolean mLike) {
        List<ViewItemData> itemDataList = adapter.getViewItems();
        if (Utility.getSize(itemDataList) == 0) {
            return;
        }

        ViewItemData data = new ViewItemData(comicId);
        data.setIndex(103);
        data.setMatchIndexOnly(true);
        // The like state lives on the comic's 103 marker item, and its data is expected to
        // implement LikeCallback.
        int position = ComicUtil.indexOfItem(data, itemDataList);
        if (position <= 0) {
            return;
        }
        LikeCallback dataLiked = (LikeCallback) itemDataList.get(position).getData();
        //和返回的结果是一致的
        if (dataLiked.isLiked() == mLike) {
            return;
        }
        ComicUtil.toggleLike(null, dataLiked, false);
        adapter.refreshItem(position);
    }

    //endregion

    ///region 生命周期

    @Override
    public void onResume() {
        super.onResume();
        // Runs only on the first resume after onStop, and clears the flag straight away so the
        // refresh happens once.
        if (pendingRefresh) {
            pendingRefresh = false;
            // 刷新可见区域内的Item
            refreshVisibleItems();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        pendingRefresh = true;
    }

    private void refreshVisibleItems() {
        if (layoutManager != null && adapter != null) {
            int firstPosition = RecyclerViewUtils.getFirstVisiblePosition(layoutManager);
            int lastPosition = RecyclerViewUtils.getLastVisiblePosition(layoutManager);
            // Exposure is tracked only when there is a valid visible range, which has a
            // non-negative first position and a last position no lower than the first.
            if (lastPosition >= firstPosition && firstPosition >= 0) {
                adapter.trackWidgetExposure(firstPosition, lastPosition);
            }
        }
    }

    //endregion


    public void stopScroll() {
        // Does nothing before onCreate has found the RecyclerView.
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
    }

    //region adapter回调

    private final IInfiniteAdapterController adapterController = new IInfiniteAdapterController() {

        // Gives the adapter access to itself and to the data provider through this controller.
        // getAdapter returns null until onCreate assigns the adapter.
        @Override
        public BaseComicInfiniteAdapter getAdapter() {
            return adapter;
        }

        @Override
        public ComicInfiniteDataProvider getDataProvider() {
            return featureAccess.getDataProvider();
        }

    };

    //endregion

}
