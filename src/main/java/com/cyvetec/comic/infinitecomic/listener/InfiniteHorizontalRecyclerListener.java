/*
 * Turns scroll and tap events from a horizontal paged comic RecyclerView into calls on registered
 * callbacks. attachView() must run first: it hooks the scroll and tap listeners and captures the
 * LinearLayoutManager that every scroll handler reads. Each scroll frame reports the visible range
 * and, when a page is fully visible, a page change from the last recorded position. On idle, the
 * shared ScrollInfo is reset and listeners get a new ScrollInfo built from it. Taps, whether from
 * the list or from photo views via getPhotoTapListener(), are mapped to a ComicArea and forwarded.
 */
package com.cyvetec.comic.infinitecomic.listener;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.comicdetails.ComicUtils;
import com.cyvetec.comic.comicdetails.view.ComicArea;
import com.cyvetec.comic.infinitecomic.scroll.BaseInfiniteScrollListener;
import com.cyvetec.comic.infinitecomic.scroll.HorizontalScrollCallBack;
import com.cyvetec.comic.infinitecomic.scroll.ScrollInfo;
import com.cyvetec.comic.infinitecomic.scroll.VerticalScrollCallBack;
import com.cyvetec.comic.util.HorizontalComicRecyclerView;
import com.cyvetec.crash.aop.AopRecyclerViewUtil;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.me.relex.photodraweeview.OnPhotoTapListener;

public class InfiniteHorizontalRecyclerListener extends BaseInfiniteScrollListener {

    /**
     * Last fully visible page index. -1 means none is recorded yet, and it is then passed as the
     * old position of the next onPageChanged, e.g. (-1, 0) on the first settled page.
     */
    private int lastPosition = -1;

    /**
     * Captured in attachView(). The cast there requires the view to use a LinearLayoutManager or a
     * subclass.
     */
    private LinearLayoutManager layoutManager;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        // Guards both callbacks, since an empty list has no positions to report.
        private boolean isLayoutEmpty() {
            return layoutManager.getItemCount() <= 0;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                return;
            }
            if (isLayoutEmpty()) {
                return;
            }
            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    LogUtil.log("InfiniteHorizontalRecyclerListener", "onScrollStateChanged SCROLL_STATE_DRAGGING ");
                    scrollInfo.setDragging(true);
                    break;
                case RecyclerView.SCROLL_STATE_IDLE: // 滑动停止状态
                    onScrollIdle();
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    LogUtil.log("InfiniteHorizontalRecyclerListener", "onScrollStateChanged SCROLL_STATE_SETTLING ");
                    scrollInfo.markSettling();
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (!AopRecyclerViewUtil.isValid(recyclerView)) {
                return;
            }
            if (isLayoutEmpty()) {
                return;
            }
            // Yields RecyclerView.NO_POSITION (-1) when no item is fully on screen, such as
            // mid-swipe between two pages. Such frames report only the visible range.
            int currentPostion = layoutManager.findFirstCompletelyVisibleItemPosition();
            LogUtil.log("InfiniteHorizontalRecyclerListener", "onScrolled  " + currentPostion + " dx " + dx);
            LogUtil.log("InfiniteHorizontalRecyclerListener",
                    "onScrolled  findFirstVisibleItemPosition " + layoutManager.findFirstVisibleItemPosition() + " findLastVisibleItemPosition " + layoutManager
                            .findLastVisibleItemPosition());

            scrollInfo.updateOffset(dy, layoutManager);
            // onPageChanged fires on every scroll frame while a page is fully visible, so old and
            // new may be equal. For example, once page 3 has been recorded, a further frame still
            // showing page 3 sends (3, 3).
            for (HorizontalScrollCallBack listener : listeners) {
                listener.onVisibleRangeChanged(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
                if (currentPostion >= 0) {
                    listener.onPageChanged(lastPosition, currentPostion);
                }
            }
            // Updated after the loop, so listeners above saw the previous value as the old
            // position.
            if (currentPostion >= 0) { // 仅在页面完整显示时记录位置
                lastPosition = currentPostion;
            }
        }

        private void onScrollIdle() {
            LogUtil.log("InfiniteHorizontalRecyclerListener", "onScrollStateChanged SCROLL_STATE_IDLE ");
            // Reset happens before the per-listener ScrollInfo objects are built, so listeners see
            // the post-reset state. The isBottom argument is false here in every case.
            scrollInfo.reset();
            for (VerticalScrollCallBack listener : listeners) {
                listener.onScrollStop(new ScrollInfo(scrollInfo), false);
            }
        }
    };

    /**
     * Handed to photo views through getPhotoTapListener(). Its first coordinate goes to
     * ComicUtils.getAreaByRatio, so taps on an image reach the same onAreaTap callbacks as taps on
     * the list.
     */
    private OnPhotoTapListener photoTapListener = new OnPhotoTapListener() {
        @Override
        public void onPhotoTap(View view, float v, float v1) {
            ComicArea area = ComicUtils.getAreaByRatio(v);
            for (HorizontalScrollCallBack listener : listeners) {
                listener.onAreaTap(area);
            }
        }
    };

    public void attachView(HorizontalComicRecyclerView recyclerView) {
        recyclerView.addOnScrollListener(scrollListener);
        // tapListener is a public field, so attaching replaces any tap listener set on the view
        // earlier.
        recyclerView.tapListener = new HorizontalComicRecyclerView.OnTapListener() {
            @Override
            public void onTap(MotionEvent event) {
                ComicArea area = ComicUtils.getAreaByEvent(event);
                LogUtil.log("InfiniteHorizontalRecyclerListener", "onPhotoTapListener on tap -> " + area);
                for (HorizontalScrollCallBack listener : listeners) {
                    listener.onAreaTap(area);
                }
            }
        };
        // Must be set before the first scroll callback; those arrive on later frames, after this
        // method returns.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    /**
     * Touches are ignored in this mode; taps arrive through the tap listeners instead.
     */
    @Override
    public void onTouch(MotionEvent event) {

    }

    public OnPhotoTapListener getPhotoTapListener() {
        return photoTapListener;
    }

    /**
     * Seeds the old position reported by the next onPageChanged.
     */
    public void setLastPosition(int position) {
        lastPosition = position;
    }

    /**
     * Returns to the "none recorded" state, so the next page change reports -1 as old.
     */
    public void resetPosition() {
        lastPosition = -1;
    }

    /**
     * Shared, mutable scroll state read and updated by the scroll callbacks. The anonymous
     * listeners read it only when called, so its declaration after them causes no problem.
     */
    private ScrollInfo scrollInfo = new ScrollInfo(); // 当前滚动信息
}
