/*
 * Drives the horizontal, page-by-page comic reader: onCreate builds a horizontal RecyclerView with
 * a snap helper, a layout direction taken from the slide-right setting, and an adapter fed by the
 * data provider. Scroll, page and tap events from InfiniteHorizontalRecyclerListener go through
 * the scrollCallBack field into ReadProgressController and the data provider. Preloaded chapter
 * data is placed before, after or inside the current comic's item range in the adapter's list, and
 * the view is then re-scrolled so the visible page stays put. The controller also shows and hides
 * a comment fragment in a side container. Most methods read fields that only onCreate sets, so
 * onCreate must run first.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.comicdetails.view.ComicArea;
import com.cyvetec.comic.comment.model.ComicCommentFloorsResponse;
import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.callback.AdapterDataObserverCallback;
import com.cyvetec.comic.infinitecomic.callback.IInfiniteAdapterController;
import com.cyvetec.comic.infinitecomic.controller.access.BaseListDispatchController;
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent;
import com.cyvetec.comic.infinitecomic.listener.InfiniteHorizontalRecyclerListener;
import com.cyvetec.comic.infinitecomic.model.SkipToParams;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.comic.infinitecomic.model.VisibleViewItem;
import com.cyvetec.comic.infinitecomic.scroll.InfiniteScrollCallBackImpl;
import com.cyvetec.comic.infinitecomic.scroll.InfiniteSnapHelper;
import com.cyvetec.comic.infinitecomic.scroll.ScrollInfo;
import com.cyvetec.comic.infinitecomic.view.adapter.BaseComicInfiniteAdapter;
import com.cyvetec.comic.infinitecomic.view.adapter.ComicHorizontalAdapter;
import com.cyvetec.comic.infinitecomic.view.fragment.InfiniteComicSlideFragment;
import com.cyvetec.comic.infinitecomic.view.holder.InfiniteHolderFactory;
import com.cyvetec.comic.infinitecomic.view.holder.InfiniteSlideTitleHolder;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.rest.model.API.ComicRecommendResponse;
import com.cyvetec.comic.util.HorizontalComicRecyclerView;
import com.cyvetec.crash.aop.AopFragmentUtil;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.libraryrecycler.RecyclerViewUtils;
import com.cyvetec.library.ui.holder.ViewHolderUtils;
import com.cyvetec.pay.comic.event.ComicPayLayerShowingEvent;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;
import com.cyvetec.utils.BizPreferenceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HorizontalController extends BaseComicDetailController implements BaseListDispatchController {
    /**
     * TAG
     */
    public static final String TAG = "HorizontalController";
    /**
     * Holds scroll listeners registered before onCreate creates recyclerListener; onCreate hands
     * all of them to the listener, and registerScrollListener adds straight to the listener after
     * that.
     */
    private List<InfiniteScrollCallBackImpl> scrollCallbacks = new ArrayList<>();
    private HorizontalComicRecyclerView comicRecyclerView;
    private LinearLayoutManager layoutManager;
    private ComicHorizontalAdapter adapter;
    /**
     * 当前显示的评论
     */
    private FrameLayout slideContainer;

    private InfiniteHorizontalRecyclerListener recyclerListener;

    /**
     * True only after a jump to offset 0 of a comic whose current detail reports it cannot be
     * viewed; every call to skipTargetPosition overwrites it.
     */
    private boolean skipLocked;

    public HorizontalController(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        slideContainer = (FrameLayout) viewAccess.findViewById(R.id.slide_comments_container);
        // Adds the slide-title holder factory during creation, before the adapter is built.
        holderFactory.addFactory(holderFactory4);
        comicRecyclerView = (HorizontalComicRecyclerView) viewAccess.findViewById(R.id.horizontal_recycler_view);
        // Pages are laid out from right to left when the slide-right setting is on; changePageMode
        // can flip this later.
        boolean reverseLayout = ComicUtil.isSlideRight(this.dataProvider);
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, reverseLayout) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Lays out 20 extra pixels beyond the visible area so the next page's views are
                // ready before it scrolls in.
                return 20;
            }
        };

        RecyclerView.ItemAnimator itemAnimator = comicRecyclerView.getItemAnimator();
        // Turns off change animations so item updates do not cross-fade the page images.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        layoutManager.setItemPrefetchEnabled(true);
        InfiniteSnapHelper scroller = new InfiniteSnapHelper();
        scroller.attachToRecyclerView(comicRecyclerView);
        recyclerListener = new InfiniteHorizontalRecyclerListener();
        comicRecyclerView.setLayoutManager(layoutManager);
        // recyclerListener must be attached and hold its listeners before the adapter is built,
        // because the adapter takes its photo tap listener.
        recyclerListener.attachView(comicRecyclerView);
        recyclerListener.addListener(scrollCallBack);
        recyclerListener.addAllListeners(scrollCallbacks);
        adapter = new ComicHorizontalAdapter(recyclerListener.getPhotoTapListener(), featureAccess.getViewHolderFactory(), adapterController);
        comicRecyclerView.setAdapter(adapter);

        adapter.initImpHelper(comicRecyclerView);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent closes the comment panel and empties the list before new data arrives.
        hideSlideFragment();
        clearComicRvData();
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only when a comment fragment was actually removed.
        return hideSlideFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only this controller's own callback is removed; listeners added by other owners stay on
        // recyclerListener.
        recyclerListener.removeListener(scrollCallBack);
    }

    @Override
    public void initComicRvData(long comicId, List<ViewItemData> recyclerData, ComicCommentFloorsResponse comicCommentFloorsResponse) {
        adapter.setViewItems(recyclerData);
        // One-shot observer: on the next full data change it jumps to the saved read-history
        // position for comicId with offset 0, then unregisters itself so later data changes do not
        // jump again. It is registered before notifyDataSetChanged so that call triggers it.
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                ((ReadHistoryController) featureAccess.findController(ReadHistoryController.class)).skipHistoryPosition(comicId, 0);
                adapter.unregisterAdapterDataObserver(this);
            }
        };
        adapter.registerAdapterDataObserver(observer);
        adapter.notifyDataSetChanged();
    }

    public void clearComicRvData() {
        adapter.clearData();
    }

    @Override
    public BaseComicInfiniteAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void changePageMode() {
        if (layoutManager == null) return;
        boolean reverseLayout = ComicUtil.isSlideRight(this.dataProvider);
        // Changes the direction in place without rebuilding the layout manager.
        layoutManager.setReverseLayout(reverseLayout);
    }

    @Override
    public void skipTargetPosition(long comicId, SkipToParams skipToParams) {
        List<ViewItemData> data = adapter.getViewItems();
        // tagPosition holds the first and last adapter index of the comic's items. If the comic
        // fills indexes 10..19, offset 3 gives 13, while offset 25 gives 35 and is clamped to 19.
        int[] tagPosition = ComicUtil.findIndexRange(new ViewItemData(comicId), data);
        if (!ComicUtil.isValidIndexes(tagPosition, Utility.getSize(data)))
            return;
        int offset = skipToParams.getPosition();
        int position = tagPosition[0] + offset;
        final int realPosition = Math.min(position, tagPosition[1]);
        layoutManager.scrollToPositionWithOffset(realPosition, 0);
        // Keeps the listener's last position in step with the jump, since
        // scrollToPositionWithOffset does not go through the listener.
        if (recyclerListener != null)
            recyclerListener.setLastPosition(realPosition);
        skipLocked = offset == 0 && dataProvider.getCurrentComicDetail() != null && !dataProvider.getCurrentComicDetail().isCanView();
    }

    @Override
    public boolean isAtTop() {
        // Horizontal mode never reports being at the top or bottom edge.
        return false;
    }

    @Override
    public boolean isAtBottom() {
        return false;
    }

    @Override
    public void addRecommendData(long comicId, ComicRecommendResponse comicRecommendResponse) {

    }

    @Override
    public void initPostCard(long currentComicId, List<ViewItemData> viewItemDataList) {

    }

    /**
     * Builds an entry for each position from first to last visible. The last is clamped to the
     * adapter's last index, so with 6 items and a reported last of 7 it becomes 5. An empty list
     * comes back when nothing is laid out or the range is inverted.
     */
    @Override
    public List<VisibleViewItem> getVisibleItems() {
        List<VisibleViewItem> items = new ArrayList<>();
        int firstVisibleItemPosition = RecyclerViewUtils.getFirstVisiblePosition(layoutManager);
        int lastVisibleItemPosition = RecyclerViewUtils.getLastVisiblePosition(layoutManager);
        int lastPosition = adapter.getItemCount() - 1;
        lastVisibleItemPosition = Math.min(lastVisibleItemPosition, lastPosition);
        if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0 || firstVisibleItemPosition > lastVisibleItemPosition)
            return items;
        List<ViewItemData> recyclerData = adapter.getViewItems();
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            VisibleViewItem item = new VisibleViewItem();
            item.itemData = recyclerData.get(i);
            item.index = recyclerData.get(i).getIndex();
            item.view = layoutManager.findViewByPosition(i);
            items.add(item);
        }
        return items;
    }

    @Override
    public void enableZoom(boolean enable) {

    }

    @Override
    public int[] getVisibleComicImageItemPositions() {
        // Returns only the first visible position, because a horizontal page shows one image.
        // Returns null before onCreate.
        if (layoutManager != null)
            return new int[]{layoutManager.findFirstVisibleItemPosition()};
        return null;
    }

    private void reportReadProgress() {
        int startPosition = layoutManager.findFirstVisibleItemPosition();
        int endPosition = layoutManager.findLastVisibleItemPosition();
        // Progress is measured at the item nearest the centre of the visible range, not at its
        // first item.
        int position = ComicUtil.findCenterPosition(layoutManager, startPosition, endPosition);
        ((ReadProgressController) featureAccess.findController(ReadProgressController.class)).calculateReadComicChange(position, layoutManager);
    }

    @Override
    public void addPreLoadData(int location, long comicId, long curTargetId, List<ViewItemData> list, ComicCommentFloorsResponse comicCommentFloorsResponse) {
        if (Utility.isEmpty((Collection<?>) list))
            return;
        // Location 0 fills in the rest of the current comic, -1 puts data before the list, and 1
        // puts it after the target comic. Any other value is ignored.
        switch (location) {
            case 0:
                insertDataAfterCurrent(comicId, list);
                break;
            case -1:
                prependPreLoadData(comicId, curTargetId, list);
                break;
            case 1:
                appendPreLoadData(comicId, curTargetId, list);
                break;
            default:
                break;
        }
    }

    private void prependPreLoadData(long comicId, long curTargetId, final List<ViewItemData> list) {
        List<ViewItemData> data = adapter.getViewItems();
        ViewItemData viewItemData = new ViewItemData<>(curTargetId);
        final int count = Utility.getSize(list);
        // Data is prepended only while curTargetId still has items in the list; otherwise the load
        // is dropped.
        int[] position = ComicUtil.findIndexRange(viewItemData, data);
        if (!ComicUtil.isValidIndexes(position, Utility.getSize(data)))
            return;
        adapter.insertItems(0, list, new AdapterDataObserverCallback<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Inserting at 0 moves every existing item right by count, so the view is moved by
                // the same amount. For example, a first visible of 0 with 12 new items scrolls to
                // 12 and keeps the same page on screen.
                int first = layoutManager.findFirstVisibleItemPosition();
                layoutManager.scrollToPositionWithOffset(count + first, 0);
            }
        });
    }

    private void appendPreLoadData(long comicId, long curTargetId, List<ViewItemData> list) {
        List<ViewItemData> data = adapter.getViewItems();
        int[] position = ComicUtil.findIndexRange(new ViewItemData(curTargetId), data);
        if (!ComicUtil.isValidIndexes(position,
                Utility.getSize(data)))
            return;
        // New items go right after the last item of curTargetId, so they follow that comic even if
        // more comics sit after it.
        adapter.insertItems(position[1] + 1, list, null);
    }

    /**
     * 显示请求的数据
     *
     * @param comicId 当前漫画id
     */
    private void insertDataAfterCurrent(long comicId, final List<ViewItemData> list) {
        // Three guards must pass: comicId must have items in the list, a current comic detail must
        // exist, and comicId must be that comic, its previous comic or its next comic.
        final List<ViewItemData> data = adapter.getViewItems();
        final int[] startAndEndPosition = ComicUtil.findIndexRange(new ViewItemData(comicId), data);
        if (!ComicUtil.isValidIndexes(startAndEndPosition, Utility.getSize(data))) {
            LogUtil.log("Infinite_reload_current", " 当前漫画不在列表中 " + comicId);
            return;
        }
        final ComicDetailResponse response = featureAccess.getDataProvider().getCurrentComicDetail();
        if (response == null) {
            LogUtil.log("Infinite_reload_current", " 屏幕中没有漫画 ");
            return;
        }
        if (response.getPrevious_comic_id() != comicId && response.getNext_comic_id() != comicId && response.getComicId() != comicId) {
            LogUtil.log("Infinite_reload_current", " 重新加载的和当前屏幕中的漫画没关系 ");
            return;
        }
        final int size = list.size();
        // The first length items of list are treated as already shown. With the comic at indexes
        // 5..7 (length 3) and 10 items loaded, items 3..9 are inserted at index 8. When the list
        // already holds as many items as were loaded, nothing is inserted.
        int length = startAndEndPosition[1] - startAndEndPosition[0] + 1;
        if (length >= size) {
            LogUtil.log("Infinite_reload_current", " 当前漫画列表中数据 >=插入的数据 " + comicId);
            return;
        }
        AdapterDataObserverCallback<Integer> objectIAdapterDataObserverCallback = new AdapterDataObserverCallback<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // After the insert, the view returns to the comic's first item at index 5 in that
                // example.
                layoutManager.scrollToPositionWithOffset(startAndEndPosition[0], 0);
            }
        };
        adapter.insertItems(startAndEndPosition[1] + 1, list.subList(length, size), objectIAdapterDataObserverCallback);
        new DataChangedEvent(DataChangedEvent.Type.AUTO_PAY_SUCCEED, context, comicId).unregister();
    }

    @Override
    public void onPageSelected(int position) {
        // Animates to the chosen page instead of jumping there.
        comicRecyclerView.smoothScrollToPosition(position);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The listener sees every touch before normal dispatch, so it can detect taps and drags.
        recyclerListener.onTouch(e);
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void registerScrollListener(InfiniteScrollCallBackImpl ownerScrollListener) {
        if (recyclerListener == null) {
            scrollCallbacks.add(ownerScrollListener);
        } else {
            recyclerListener.addListener(ownerScrollListener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartComicPayEvent(ComicPayLayerShowingEvent event) {
        // When the pay layer appears, a synthetic ACTION_CANCEL is sent to the list so any drag in
        // progress ends.
        if (comicRecyclerView == null)
            return;
        if (event.isShowing()) {
            MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
            comicRecyclerView.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void unRegisterScrollListener(InfiniteScrollCallBackImpl scrollCallBack) {
        // Requires onCreate to have run, because recyclerListener is set there.
        recyclerListener.removeListener(scrollCallBack);
    }

    public void showFakeScrollTip() {
        UIUtil.showToast(R.string.toast_auto_switch_slide, Toast.LENGTH_SHORT);
    }

    /**
     * 显示评论
     */
    public void showSlideFragment() {
        // Shows the container, replaces its contents with a new comment fragment for the current
        // comic, and records in the data provider that the panel is open.
        slideContainer.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = featureAccess.getMvpActivity().getSupportFragmentManager().beginTransaction();
        InfiniteComicSlideFragment slideFragment = InfiniteComicSlideFragment.newInstance(featureAccess.getDataProvider().getCurrentComicId());
        slideFragment.setFeatureAccess(featureAccess);
        AopFragmentUtil.commitTransaction(transaction.replace(R.id.slide_comments_container, slideFragment, InfiniteComicSlideFragment.TAG));
        featureAccess.getDataProvider().setSlideShowing(true);
    }

    public boolean hideSlideFragment() {
        // A GONE container means the panel is closed, so back is not consumed. A null container
        // skips this check.
        if (slideContainer != null && slideContainer.getVisibility() == View.GONE) {
            return false;
        }
        FragmentManager manager = featureAccess.getMvpActivity().getSupportFragmentManager();
        // Removes whichever fragment comes first in the manager's list. The container is hidden
        // and the flag cleared only when such a fragment exists.
        Fragment fragment = Utility.getItem(manager.getFragments(), 0);
        if (fragment != null) {
            FragmentTransaction beginTransaction = manager.beginTransaction();
            AopFragmentUtil.commitTransaction(beginTransaction.remove(fragment));
            if (slideContainer != null) {
                slideContainer.setVisibility(View.GONE);
            }
            featureAccess.getDataProvider().setSlideShowing(false);
            return true;
        }
        return false;
    }

    @Override
    public void onDataChanged(DataChangedEvent event) {
        // Only PAGE_MODE events are handled. On a switch to horizontal mode the listener's stored
        // position is reset.
        switch (event.getType()) {
            case PAGE_MODE:
                if (!dataProvider.isVerticalMode()) {
                    recyclerListener.resetPosition();
                }
                break;
        }
    }

    /**
     * Reads adapter when each call is made, so it returns null until onCreate has assigned it.
     */
    private final IInfiniteAdapterController adapterController = new IInfiniteAdapterController() {
        @Override
        public BaseComicInfiniteAdapter getAdapter() {
            return adapter;
        }

        @Override
        public ComicInfiniteDataProvider getDataProvider() {
            return featureAccess.getDataProvider();
        }
    };
    /**
     * Returns an InfiniteSlideTitleHolder for view type 119 and null for any other type.
     */
    private InfiniteHolderFactory.Factory holderFactory4 = new InfiniteHolderFactory.Factory() {

        @Override
        public RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case 119:
                    InfiniteSlideTitleHolder infiniteSlideTitleHolder = new InfiniteSlideTitleHolder(ViewHolderUtils.inflate(parent, InfiniteSlideTitleHolder.layoutRes), adapterController);
                    infiniteSlideTitleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TeenageAspect.isClickAllowed(v))
                                return;
                            TrackAspect.onViewClickBefore(v);
                            // Tapping the slide title closes the comment panel. The call is
                            // wrapped by the tracking hooks before and after it.
                            hideSlideFragment();
                            TrackAspect.onViewClickAfter(v);
                        }
                    });
                    viewHolder = infiniteSlideTitleHolder;
                    break;
            }
            return viewHolder;
        }
    };
    /**
     * Turns listener events into read-progress updates, tap scrolling and stored scroll state.
     */
    private InfiniteScrollCallBackImpl scrollCallBack = new InfiniteScrollCallBackImpl() {

        @Override
        public void onVisibleRangeChanged(int firstIndex, int lastIndex) {
            // Every change of the visible range recomputes read progress from the centre item.
            reportReadProgress();
        }

        @Override
        public void onPageChanged(int prePos, int currentPos) {
            LogUtil.logObjectsIfEnabled(TAG, "prePos=", prePos, "currentPos=", currentPos);
            ((ReadProgressController) featureAccess.findController(ReadProgressController.class)).calculateReadProgress(prePos, currentPos);
        }

        @Override
        public void onAreaTap(ComicArea area) {
            // Tap zones do nothing unless tap-to-scroll is turned on in preferences.
            if (!BizPreferenceUtils.isTapToScrollEnabled())
                return;
            switch (area) {
                case UP_OR_LEFT:
                    // The scroll is posted so it runs after the current touch handling. It moves
                    // one screen width left, a negative dx, or right, and the snap helper then
                    // settles on a page.
                    comicRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            comicRecyclerView.smoothScrollBy(-UIUtil.getScreenWidth(context), 0);
                        }
                    });
                    break;
                case DOWN_OR_RIGHT:
                    comicRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            comicRecyclerView.smoothScrollBy(UIUtil.getScreenWidth(context), 0);
                        }
                    });
                    break;
            }
        }

        @Override
        public void onScrollStop(ScrollInfo info, boolean byDragStart) {
            super.onScrollStop(info, byDragStart);
            // The base handling runs first, then the data provider keeps the latest scroll state.
            featureAccess.getDataProvider().setScrollInfo(info);
        }
    };
}
