/*
 * Drives the reader's two page-position bars: a horizontal bar for paged modes and a vertical bar
 * for scroll mode. Position updates from the reader come in through updateVerticalProgress and
 * updateHorizontalProgress, which set the bar's max and progress and show it. User drags flow the
 * other way: releasing the horizontal bar jumps the dispatch controller to a page, while the
 * vertical bar scrolls VerticalController on every change and again on release. Visibility goes
 * through a NoLeakHandler: a show message cancels any pending hide, and each update or drag end
 * schedules a hide two seconds later. onCreate must run first, because it creates the handler and
 * looks up every view field.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvetec.app.compat.UICompat;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent;
import com.cyvetec.comic.infinitecomic.model.SkipToParams;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.cyvetec.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper;
import com.cyvetec.library.base.utils.NoLeakHandler;
import com.cyvetec.library.base.utils.NoLeakHandlerInterface;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.ui.view.SmoothSeekBar;
import com.cyvetec.librarybase.controller.BaseController;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拖动进度条控制器
 */
public class SeekBarController extends BaseComicDetailController implements NoLeakHandlerInterface {
    public static final String TAG = "SeekBarController";
    /**
     * Message codes handled in handleMessage; DELAY_TIME_HIDE is the hide delay in milliseconds
     * passed to sendEmptyMessageDelayed.
     */
    private static final int MESSAGE_CODE_HIDE = 1001;
    private static final int MESSAGE_CODE_SHOW = 1002;
    private static final int DELAY_TIME_HIDE = 2000;

    private VerticalSeekBarWrapper verticalSeekBarWrap;
    private VerticalSeekBar verticalSeekBar;
    private SmoothSeekBar horizontalSeekBar;
    private TextView slideProgressText;

    private NoLeakHandler handler;

    public SeekBarController(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initViews();
    }

    /**
     * 拖动时改变漫画内容
     */
    public void skipTargetPosition(long comicId, int index) {
        // Hands the jump to the dispatch controller found through featureAccess, wrapping the
        // comic id and in-comic page index in SkipToParams.
        featureAccess.findDispatchController().skipTargetPosition(comicId, SkipToParams.create(comicId, index, 4));
    }

    /**
     * 竖滑拖动条控制滚动时调用
     *
     * @param comicId 漫画id
     * @param index   图片在漫画内的索引
     */
    public void smoothScrollToPosition(long comicId, int index) {
        // findController can return null when no VerticalController is registered, and then a drag
        // on the vertical bar scrolls nothing.
        BaseController controller = featureAccess.findController(VerticalController.class);
        if (controller != null) {
            ((VerticalController) controller).smoothScrollToPosition(comicId, index);
        }
    }

    @Override
    public boolean isValid() {
        // Reports validity through NoLeakHandlerInterface; it turns false once the host is
        // finishing.
        return !isFinishing();
    }

    @Override
    public void handleMessage(Message msg) {
        // Both cases act on the bar that matches the current scroll mode, so a mode switch between
        // scheduling and delivery affects the other bar.
        switch (msg.what) {
            case MESSAGE_CODE_HIDE:
                if (ComicUtil.isHorizontalScroll(dataProvider)) {
                    horizontalSeekBar.setVisibility(View.GONE);
                } else {
                    verticalSeekBarWrap.setVisibility(View.GONE);
                }
                break;
            case MESSAGE_CODE_SHOW:
                // Cancels any queued hide first, so a hide timer started by an earlier update
                // cannot hide the bar partway through a new drag.
                handler.removeMessages(MESSAGE_CODE_HIDE);
                if (ComicUtil.isHorizontalScroll(dataProvider)) {
                    horizontalSeekBar.setVisibility(View.VISIBLE);
                } else {
                    verticalSeekBarWrap.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The handler must exist before the listeners below can fire, since each of them posts
        // show or hide messages.
        handler = new NoLeakHandler(this);
        verticalSeekBarWrap = (VerticalSeekBarWrapper) viewAccess.findViewById(R.id.vertical_seek_bar_wrap);
        ComicUtil.applyTopMargin(verticalSeekBarWrap);
        verticalSeekBar = (VerticalSeekBar) viewAccess.findViewById(R.id.vertical_seek_bar);
        horizontalSeekBar = (SmoothSeekBar) viewAccess.findViewById(R.id.slide_seek_bar);
        slideProgressText = (TextView) viewAccess.findViewById(R.id.tv_slide_progress);
        UICompat.adjustForRom(horizontalSeekBar, slideProgressText);
        //横滑拖动条数据设置
        horizontalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags rewrite the label; the setProgress calls in
                // updateHorizontalProgress arrive with fromUser false and leave it alone.
                if (fromUser) {
                    int total = getComicPageCount();
                    if (total <= 0) {
                        return;
                    }
                    // The horizontal bar carries ten progress units per page, so progress 47 is
                    // page index 4. An index past the adapter's page count for this comic is
                    // ignored.
                    int seek = progress / 10;
                    if (seek > total - 1) {
                        return;
                    }
                    // Converts the index to a 1-based page number, e.g. index 4 becomes page 5 of
                    // total.
                    seek += 1;
                    // In slide-left mode the bar runs right to left, so the page number counts
                    // from the other end. With 12 pages and seek 4 it shows 9/12.
                    int show = ComicUtil.isSlideLeft(dataProvider) ? total - seek + 1 : seek;
                    slideProgressText.setText(formatProgressText(show, total));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                handler.sendEmptyMessage(MESSAGE_CODE_SHOW);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Release turns progress back into a 0-based index, again ten units per page. In
                // slide-left mode it is mirrored: with 12 pages, progress 30 gives index 3 and
                // then 12 - 3 - 1 = 8. Math.max keeps the result at 0 when the page count is 0.
                int index = seekBar.getProgress() / 10;
                if (index >= 0) {
                    int total = getComicPageCount();
                    if (ComicUtil.isSlideLeft(dataProvider)) {
                        index = Math.max(total - index - 1, 0);
                    }
                    skipTargetPosition(getCurrentComicId(), index);
                }
                // Schedules the bar to hide two seconds after the drag ends.
                handler.sendEmptyMessageDelayed(MESSAGE_CODE_HIDE, DELAY_TIME_HIDE);
            }
        });

        //竖滑拖动条数据设置
        verticalSeekBar.setEnableClickSeek(false);
        verticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The vertical bar is not scaled: its max is item count minus one, so progress is
                // the item index itself, and each user change scrolls straight to it.
                if (fromUser && progress >= 0) {
                    smoothScrollToPosition(getCurrentComicId(), progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // Creates a SEEK_BAR_DRAGGING event carrying true and calls its unregister(); the
                // release path does the same with false.
                new DataChangedEvent(DataChangedEvent.Type.SEEK_BAR_DRAGGING, context, true).unregister();

                handler.sendEmptyMessage(MESSAGE_CODE_SHOW);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                new DataChangedEvent(DataChangedEvent.Type.SEEK_BAR_DRAGGING, context, false).unregister();

                //滑动进度结束
                int progress = seekBar.getProgress();
                if (progress >= 0) {
                    // Scrolls once more to the final progress on release, then schedules the hide.
                    smoothScrollToPosition(getCurrentComicId(), progress);
                }
                handler.sendEmptyMessageDelayed(MESSAGE_CODE_HIDE, DELAY_TIME_HIDE);
            }
        });
    }

    private String formatProgressText(int showIndex, int total) {
        return showIndex + "/" + total;
    }

    /**
     * 隐藏拖动条
     */
    public void hideVerticalSeekBar() {
        // Drops any queued show message so it cannot bring the bar back after this call hides it.
        handler.removeMessages(MESSAGE_CODE_SHOW);
        verticalSeekBarWrap.setVisibility(View.GONE);
    }

    /**
     * 更新竖滑拖动条进度
     */
    public void updateVerticalProgress(int index, int size) {
        // Hides the bar (INVISIBLE, so it keeps its layout space) when index is negative or past
        // the item count, when size exceeds the count, or when there is at most one item. index ==
        // total is let through and clamped below, e.g. total 20, index 20 gives max 19 and
        // progress 19.
        int total = getVerticalItemCount();
        if (size > total || index <= -1 || total <= 1 || index > total) {
            verticalSeekBarWrap.setVisibility(View.INVISIBLE);
        } else {
            handler.removeMessages(MESSAGE_CODE_HIDE);
            int max = total - 1;
            // Calls setMax only when the item count has changed.
            if (verticalSeekBar.getMax() != max) {
                verticalSeekBar.setMax(max);
            }
            index = Math.min(index, max);
            verticalSeekBar.setProgress(index);
            verticalSeekBarWrap.setVisibility(View.VISIBLE);
        }
        handler.sendEmptyMessageDelayed(MESSAGE_CODE_HIDE, DELAY_TIME_HIDE);
    }

    /**
     * 更新横滑拖动条进度
     */
    public void updateHorizontalProgress(int index, int size) {
        // Valid indexes are 0 to size - 1, and a single page shows no bar at all.
        if (index <= -1 || size <= 1 || index >= size) {
            slideProgressText.setVisibility(View.INVISIBLE);
            horizontalSeekBar.setVisibility(View.INVISIBLE);
        } else {
            handler.removeMessages(MESSAGE_CODE_HIDE);

            // The label is 1-based and unmirrored: index 0 of 12 shows "1/12" in either direction.
            slideProgressText.setText(formatProgressText(index + 1, size));
            slideProgressText.setVisibility(View.VISIBLE);

            int max = size - 1;
            int maxValue = horizontalSeekBar.getMax();
            // Ten progress units per page, e.g. 12 pages gives max 110, matching the division by
            // 10 in the drag listener.
            if (maxValue != 10 * max) {
                horizontalSeekBar.setMax(10 * max);
            }

            // Slide-left mode runs the bar from the other end: with 12 pages, index 0 maps to 11,
            // i.e. progress 110. The comparison avoids a redundant setProgress while the value is
            // already right.
            int progress = ComicUtil.isSlideLeft(dataProvider) ? (size - index - 1) : index;
            if (horizontalSeekBar.getProgress() != 10 * progress) {
                horizontalSeekBar.setProgress(10 * Math.min(progress, max));
            }
            horizontalSeekBar.setVisibility(View.VISIBLE);
        }
        handler.sendEmptyMessageDelayed(MESSAGE_CODE_HIDE, DELAY_TIME_HIDE);
    }

    private long getCurrentComicId() {
        return featureAccess.getDataProvider().getCurrentComicId();
    }

    /**
     * 获取横滑模式下的当前漫画页数
     */
    private int getComicPageCount() {
        // Counts the adapter items that findIndexRange reports for the current comic. The range is
        // inclusive, so [5, 16] gives 12. It returns 0 when there is no adapter, the list is
        // empty, there is no current id, or the range is invalid.
        if (getAdapter() == null) {
            return 0;
        }

        List<ViewItemData> dataList = getAdapter().getViewItems();
        int itemListSize = Utility.getSize(dataList);
        if (itemListSize == 0) {
            return 0;
        }

        if (!ComicUtil.hasId(getCurrentComicId())) {
            return 0;
        }

        int[] indexRange = ComicUtil.findIndexRange(new ViewItemData<>(getCurrentComicId()), dataList);

        if (ComicUtil.isValidIndexes(indexRange, itemListSize)) {
            return indexRange[1] - indexRange[0] + 1;
        }

        return 0;
    }

    /**
     * 获取竖滑模式下的当前漫画的总图片数
     */
    private int getVerticalItemCount() {
        if (getAdapter() == null) {
            return 0;
        }

        List<ViewItemData> dataList = getAdapter().getViewItems();
        int itemListSize = Utility.getSize(dataList);
        if (itemListSize == 0) {
            return 0;
        }

        if (!ComicUtil.hasId(getCurrentComicId())) {
            return 0;
        }

        // This search differs from getComicPageCount: it matches by index only, with index 101 on
        // the probe item.
        ViewItemData searchData = new ViewItemData<>(getCurrentComicId());
        searchData.setMatchIndexOnly(true);
        searchData.setIndex(101);
        int[] indexRange = ComicUtil.findIndexRange(searchData, dataList);
        if (ComicUtil.isValidIndexes(indexRange, itemListSize)) {
            // The range end is excluded from the count. One item is added back when the only item
            // before the range sits at list position 0 with view type 100, e.g. range [1, 20] with
            // such an item at 0 counts 19 + 1 = 20.
            boolean hasHeader = indexRange[0] - 1 == 0 && ComicUtil.getItemViewType(dataList, indexRange[0] - 1) == 100;
            int count = indexRange[1] - indexRange[0];
            if (hasHeader) {
                ++count;
            }
            return count;
        }
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChangeEvent(DataChangedEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case AUTO_PAY_SUCCEED:
                // A null label means initViews has not run yet, so the views are not touched.
                if (slideProgressText == null) {
                    return;
                }
                slideProgressText.setVisibility(View.INVISIBLE);
                horizontalSeekBar.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
