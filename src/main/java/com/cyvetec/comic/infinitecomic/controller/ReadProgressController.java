/*
 * Works out which comic in an infinite-scroll reader is current, and which page of it the reader
 * is on, from the visible positions the list reports. There are vertical and horizontal variants
 * of both scroll handlers. calculateReadProgress asks TaskController to load the previous or next
 * comic when a visible comic touches either end of the list. calculateReadComicChange picks the
 * current comic and page, then updates locationPos and maxReadPosition. When the comic changes,
 * switchComic saves history and tracking for the old comic before resetting progress for the new
 * one. Comic details come from the shared data provider, which also receives the current id,
 * position and read rate.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.tracker.DordeRoInfiniteTracker;
import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.comic.event.TopicAttentionReadComicEvent;
import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.controller.access.ComicDetailFeatureAccess;
import com.cyvetec.comic.infinitecomic.event.ActionEvent;
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent;
import com.cyvetec.comic.infinitecomic.event.ReadComicDetailEvent;
import com.cyvetec.comic.infinitecomic.event.UpdateDataEvent;
import com.cyvetec.comic.infinitecomic.model.ComicComeInInfo;
import com.cyvetec.comic.infinitecomic.model.ComicInfiniteData;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.comic.infinitecomic.scroll.ScrollInfo;
import com.cyvetec.comic.launch.LaunchComicDetail;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.ui.view.SafeToast;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.businessbase.track.RouterHelper;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.track.entity.ReadComicModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReadProgressController extends BaseComicDetailController {
    /**
     * Set to -1 when the intent carries no launch parameters; tracking methods skip any id that
     * fails ComicUtil.hasId.
     */
    private long currentComicId = -1;
    /**
     * Page offset inside the current comic, counted from that comic's first list item; pushed to
     * the data provider as the current position.
     */
    private int locationPos = 0;
    /**
     * Furthest page reached in the current comic. It only grows in updateLocation, drops to 0 in
     * resetReadProgress, and is clamped to the image count in saveReadHistory and
     * reportReadCompletion.
     */
    private int maxReadPosition = 0;
    /**
     * Millisecond timestamp of the last new maximum or reset; stored with the read record by
     * saveComicRead.
     */
    private long currentTime = 0;
    /**
     * Receives the stay duration in saveReadDuration, which does nothing while this is null.
     */
    private ReadComicModel readComicModel;

    public static final String TAG = "ReadProgressController";

    public ReadProgressController(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onNewIntent(Intent intent) {
        // For a reopen, the old comic's history and switch tracking run before currentComicId is
        // overwritten, because both read the old id, locationPos and maxReadPosition.
        LaunchComicDetail param = LaunchComicDetail.getParam(intent);
        if (param != null) {
            if (ComicUtil.isReopenTrack(intent)) {
                saveReadHistory(currentComicId, locationPos);
                trackComicSwitch(currentComicId, param.getComicId(), false);
            }
            currentComicId = param.getComicId();
        } else {
            // Leaving -1 here makes every hasId-guarded tracking call return early.
            currentComicId = -1;
            LogUtil.logVerboseTagged(TAG, "obtain current comicId error");
        }
        // Enter tracking begins only if the new comic's detail is already in the data provider.
        trackComicEnter();
        getDataProvider().setCurrentComicId(currentComicId);
        // A new intent always starts at page 0, with read rate 0 and a fresh progress timestamp.
        locationPos = 0;
        getDataProvider().setCurrentPosition(locationPos);
        getDataProvider().setReadRate(locationPos);
        resetReadProgress();
    }


    /**
     * Ends tracking for the current comic; it is reported only when its detail is loaded.
     */
    public void endTrackTime() {
        trackLeaveComic(currentComicId);
    }

    private void trackLeaveComic(long comicId) {
        if(!ComicUtil.hasId(comicId)) {
            return;
        }

        ComicDetailResponse comicInfoResult = findComicResponse(comicId);
        if(null != comicInfoResult) {
            // The stay duration is moved into the model and the enter time is reset before the
            // report, so the same time is not counted again by a later report.
            saveReadDuration();
            DordeRoInfiniteTracker.trackComicReadWithRecharge(context, comicId, comicInfoResult, maxReadPosition, readComicModel);
        }
    }

    /**
     * 保存阅读时长
     * 因为埋点需要在多处调用，故单独封装
     */
    private void saveReadDuration(){
        if(null != readComicModel && null != dataProvider) {
            readComicModel.starDuration(dataProvider.getStayDuration());
            dataProvider.resetEnterTime();
        }
    }

    /**
     * Reports maxReadPosition for the current comic without saving duration; nothing is sent when
     * no detail is loaded.
     */
    public void trackHoradricReadComic() {
        long comicId = currentComicId;
        if(!ComicUtil.hasId(comicId)) {
            return;
        }

        ComicDetailResponse comicInfoResult = findComicResponse(comicId);
        if (null != comicInfoResult) {
            DordeRoInfiniteTracker.trackReadProgress(context, comicId, comicInfoResult, maxReadPosition);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing can raise the completion event even though no comic switch happened.
        reportReadCompletion();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Vertical mode: the comics holding the first and last visible items are checked for touching
     * the list's start or end, which requests the neighbouring comic. Edge checks against item 0
     * use firstVisiblePos, so only the first visible comic can trigger a previous-comic load and
     * only the last visible comic a next-comic load.
     */
    public void calculateReadProgress(ScrollInfo scrollInfo, boolean needUpdateScroll) {
        if (scrollInfo == null) {
            return;
        }

        int firstVisiblePos = scrollInfo.getFirstVisiblePosition();
        int lastVisiblePos = scrollInfo.getLastVisiblePosition();
        LogUtil.logTagged("calculateReadProgress", "vertical current location position is -> " + locationPos);

        if (getAdapter() == null || firstVisiblePos < 0 || lastVisiblePos < 0) {
            return;
        }

        List<ViewItemData> datas = getAdapter().getViewItems();
        int itemCount = Utility.size(datas);
        // Guards the datas.get calls below; a lastVisiblePos of 20 with 20 items returns here.
        if (itemCount == 0 || itemCount <= lastVisiblePos) {
            return;
        }

        long firstVisibleComicId = datas.get(firstVisiblePos).getItemId();
        long lastVisibleComicId = datas.get(lastVisiblePos).getItemId();

        if (ComicUtil.hasId(firstVisibleComicId)) {
            // The result is used as the first and last list index of that comic's items, e.g. a
            // comic on items 0..11 gives {0, 11}.
            int[] removedComicIndexes = ComicUtil.findIndexRange(new ViewItemData(firstVisibleComicId), datas);
            if (ComicUtil.isValidIndexes(removedComicIndexes, itemCount)) {
                ComicDetailResponse comicInfo = findComicResponse(firstVisibleComicId);

                // Only a comic starting at index 0 has no earlier comic in the list, so only then
                // is the previous one requested.
                if (removedComicIndexes[0] == 0) {
                    if (comicInfo != null) {
                        // Returning here also skips the whole last-visible check below.
                        if(!ComicUtil.isCanView(comicInfo)) {
                            return;
                        }
                        long previousComicId = comicInfo.getPrevious_comic_id();

                        boolean allowed =true;
                        boolean isFirstComicVisible = firstVisiblePos == 0;


                        // The switch check, which can show a toast and block loading, runs only
                        // when the caller asks for scroll updates and item 0 itself is on screen.
                        if (needUpdateScroll && isFirstComicVisible) {
                            allowed = checkComicSwitchAllowed(previousComicId, true);
                        }

                        if (allowed) {
                            loadAdjacentComic(- 1, previousComicId);
                        }
                    } else {
                        preloadComic(firstVisibleComicId);
                    }
                }
            }
        }

        if (ComicUtil.hasId(lastVisibleComicId)) {
            // With 20 items, a lastVisiblePos of 17 or more fetches the community post for the
            // last visible comic.
            if(lastVisiblePos >= itemCount - 3) {
                prefetchCommunityPost(lastVisibleComicId);
            }

            int[] removedComicIndexes = ComicUtil.findIndexRange(new ViewItemData(lastVisibleComicId), datas);
            if (ComicUtil.isValidIndexes(removedComicIndexes, itemCount)) {
                ComicDetailResponse comicInfo = findComicResponse(lastVisibleComicId);

                // True when this comic's range ends at the final item, e.g. {12, 19} with 20
                // items.
                if (removedComicIndexes[1] + 1 == itemCount) {
                    if (comicInfo != null) {
                        if(!ComicUtil.isCanView(comicInfo)) {
                            return;
                        }
                        long nextComicId = comicInfo.getNext_comic_id();

                        boolean allowed = true;
                        boolean isLastComicVisible = lastVisiblePos + 1 == itemCount;

                        if (needUpdateScroll && isLastComicVisible) {
                            allowed = checkComicSwitchAllowed(nextComicId, false);
                        }

                        if (allowed) {
                            loadAdjacentComic(1, nextComicId);
                        }

                    } else {
                        preloadComic(lastVisibleComicId);
                    }
                }
            }
        }
    }

    /**
     * Horizontal mode: the caller passes positions directly. Unlike the vertical variant, the
     * switch check at either end always runs, and both edges are tested from the current comic's
     * range.
     */
    public void calculateReadProgress(int firstVisiblePos, int lastVisiblePos) {
        if (lastVisiblePos < 0 || firstVisiblePos < 0) {
            return;
        }

        if (getAdapter() == null) {
            return;
        }

        LogUtil.logTagged("calculateReadProgress", "horizontal current location position is -> " + locationPos);

        List<ViewItemData> datas = getAdapter().getViewItems();
        int itemCount = Utility.size(datas);
        if (itemCount == 0) {
            return;
        }

        if (firstVisiblePos < itemCount && lastVisiblePos < itemCount) {
            long firstVisibleId =  datas.get(firstVisiblePos).getItemId();
            long lastVisibleId = datas.get(lastVisiblePos).getItemId();

            // Two different comics on screen raise READ_PROGRESS_INFO for the last visible comic;
            // the direction is NEXT when firstVisiblePos < lastVisiblePos and PREV otherwise.
            if(firstVisibleId != lastVisibleId) {
                ComicComeInInfo comicComeInInfo = firstVisiblePos < lastVisiblePos
                        ? new ComicComeInInfo(lastVisibleId, ComicComeInInfo.ScrollDirection.NEXT_COMIC, true)
                        : new ComicComeInInfo(lastVisibleId, ComicComeInInfo.ScrollDirection.PREV_COMIC, true);
                new UpdateDataEvent(DataChangedEvent.Type.READ_PROGRESS_INFO, context, comicComeInInfo).unregister();
            }
        }

        //检查临界状态－获取前后漫画信息
        if (ComicUtil.hasId(currentComicId)) {
            // Range of currentComicId located around lastVisiblePos.
            int[] removedComicIndexes = ComicUtil.findPositionRange(currentComicId, lastVisiblePos, datas);
            if (ComicUtil.isValidIndexes(removedComicIndexes, itemCount)){
                ComicDetailResponse comicInfo = findComicResponse(currentComicId);

                if (removedComicIndexes[0] == 0) {
                    if (comicInfo != null) {
                        if(!ComicUtil.isCanView(comicInfo)) {
                            return;
                        }
                        long previousComicId = comicInfo.getPrevious_comic_id();
                        // Only a lastVisiblePos of 0 counts as the first comic being visible.
                        boolean isFirstComicVisible = lastVisiblePos == 0;

                        boolean allowed = true;
                        if (isFirstComicVisible) {
                            allowed = checkComicSwitchAllowed(previousComicId, true);
                        }

                        if (allowed) {
                            loadAdjacentComic(- 1, previousComicId);
                        }

                    } else {
                        preloadComic(currentComicId);
                    }
                }

                // Independent of the start check, so a comic filling the whole list, range {0,
                // itemCount-1}, can request both neighbours.
                if (removedComicIndexes[1] + 1 == itemCount) {
                    if (comicInfo != null) {
                        if(!ComicUtil.isCanView(comicInfo)) {
                            return;
                        }
                        long nextComicId = comicInfo.getNext_comic_id();
                        boolean isLastComicVisible = lastVisiblePos + 1 == itemCount;

                        boolean allowed = true;
                        if (isLastComicVisible) {
                            allowed = checkComicSwitchAllowed(nextComicId, false);
                        }

                        if (allowed) {
                            loadAdjacentComic(1, nextComicId);
                        }

                    } else {
                        preloadComic(currentComicId);
                    }
                }
            }
        }

    }

    /**
     * Vertical mode: decides which comic counts as current when one comic or two comics are on
     * screen. It uses the window position of the boundary views against the threshold from
     * ComicUtil.getHalfWidth.
     */
    public void calculateReadComicChange(ScrollInfo scrollInfo, RecyclerView.LayoutManager layoutManager) {
        if (scrollInfo == null)
            return;

        int lastVisiblePos = scrollInfo.getLastVisiblePosition();
        int firstVisiblePos = scrollInfo.getFirstVisiblePosition();
        if (getAdapter() == null || firstVisiblePos < 0 || lastVisiblePos < 0) {
            return;
        }
        LogUtil.logTagged("calculateReadProgress", "current location position is -> " + locationPos);
        LogUtil.logObjectsIfEnabled(TAG, " firstVisiblePos  ", firstVisiblePos, " lastVisiblePos ", lastVisiblePos);

        List<ViewItemData> datas = getAdapter().getViewItems();
        int itemCount = Utility.size(datas);
        //数据为空就不做处理
        if (itemCount == 0) {
            return;
        }

        //范围不正常也不处理
        if (!(firstVisiblePos < itemCount && lastVisiblePos < itemCount)) {
            return;
        }

        long firstVCId = datas.get(firstVisiblePos).getItemId();
        long lastVCId = datas.get(lastVisiblePos).getItemId();
        // A direction of 0 means no scroll. It suppresses the READ_PROGRESS_INFO event and is also
        // passed to switchComic, so reading-mode tracking happens only during a real scroll.
        boolean isDirectionValid = scrollInfo.getScrollDirection() != 0;
        if (firstVCId != lastVCId) {
            if(isDirectionValid) {
                DataChangedEvent.Type type = DataChangedEvent.Type.READ_PROGRESS_INFO;
                // A positive direction announces the lower comic as NEXT; otherwise the upper
                // comic is announced as PREV.
                ComicComeInInfo comicComeInInfo = scrollInfo.getScrollDirection() > 0
                        ? new ComicComeInInfo(lastVCId, ComicComeInInfo.ScrollDirection.NEXT_COMIC, true)
                        : new ComicComeInInfo(firstVCId, ComicComeInInfo.ScrollDirection.PREV_COMIC, true);
                new UpdateDataEvent(type, context, comicComeInInfo).unregister();
            }

            boolean isLast;
            // 顶部视图已处理时不再检查底部视图
            boolean topViewHandled = false;

            int halfScreenHeight = ComicUtil.getHalfWidth();
            // "Up" is the range of the lower comic, the one holding the last visible item; "Down"
            // is the range of the upper comic, the one holding the first visible item.
            int[] removedComicIndexesOfUp = ComicUtil.findPositionRange(lastVCId, lastVisiblePos, datas);
            int[] removedComicIndexesOfDown = ComicUtil.findPositionRange(firstVCId, firstVisiblePos, datas);
            LogUtil.logObjectsIfEnabled(TAG, "screen with two comics ",(removedComicIndexesOfDown[1] + 1 != removedComicIndexesOfUp[0] ) );
            if (ComicUtil.isValidIndexes(removedComicIndexesOfUp, itemCount)) {
                // The view of the lower comic's first item marks the boundary between the two
                // comics.
                View topView = layoutManager.findViewByPosition(removedComicIndexesOfUp[0]);

                if (topView != null) {
                    int[] lo = new int[2];
                    topView.getLocationInWindow(lo);
                    int top = lo[1];
                    LogUtil.logObjectsIfEnabled(TAG, " topView  ", top, " halfScreenHeight ", halfScreenHeight);
                    // A boundary at or below the threshold keeps the upper comic current at its
                    // last page. For example, range {5, 14} sets location 9. Otherwise the lower
                    // comic becomes current at page 0.
                    if (top >= halfScreenHeight) {
                        isLast = false;
                        switchComic(firstVCId, isDirectionValid);
                        updateLocation(removedComicIndexesOfDown[1] - removedComicIndexesOfDown[0]);
                    } else {
                        isLast = true;
                        switchComic(lastVCId, isDirectionValid);
                        updateLocation(0);
                    }
                    prefetchAdjacentComics(isLast ? lastVCId : firstVCId, removedComicIndexesOfUp, removedComicIndexesOfDown, itemCount);
                    // Once the boundary view has been measured, the bottom-view check below is
                    // skipped.
                    topViewHandled = true;
                }
            }

            // This fallback is used when the lower comic's first item has no view. It measures the
            // upper comic's last item instead, using its bottom edge (top plus measured height)
            // against the same threshold.
            if (!topViewHandled && ComicUtil.isValidIndexes(removedComicIndexesOfDown, itemCount)) {
                View bottomView = layoutManager.findViewByPosition(removedComicIndexesOfDown[1]);
                if (bottomView != null) {
                    int[] lo = new int[2];
                    bottomView.getLocationInWindow(lo);
                    int top = lo[1];
                    int bottom = top + bottomView.getMeasuredHeight();
                    LogUtils.debugFormat(TAG, " bottomView  ", bottom, " halfScreenHeight ", halfScreenHeight);
                    if (bottom >= halfScreenHeight) {
                        isLast = false;
                        LogUtils.debugFormat(TAG, " firstVisibleComicId ", firstVCId);
                        switchComic(firstVCId, isDirectionValid);
                        updateLocation(removedComicIndexesOfDown[1] - removedComicIndexesOfDown[0]);
                        prefetchAdjacentComics(isLast ? lastVCId : firstVCId, removedComicIndexesOfUp, removedComicIndexesOfDown, itemCount);
                    } else {
                        isLast = true;
                        LogUtils.debugFormat(TAG, " lastVisibleComicId ", lastVCId);
                        switchComic(lastVCId, isDirectionValid);
                        updateLocation(0);
                        prefetchAdjacentComics(isLast ? lastVCId : firstVCId, removedComicIndexesOfUp, removedComicIndexesOfDown, itemCount);
                    }

                }
            }

            ((SeekBarController) featureAccess.findController(SeekBarController.class)).hideVerticalSeekBar();
        } else {
            // Only one comic is on screen, so it becomes current directly.
            int[] removedComicIndexes = ComicUtil.findPositionRange(firstVCId, firstVisiblePos, datas);
            switchComic(firstVCId, isDirectionValid);
            if (removedComicIndexes[1] > firstVisiblePos) {
                View topView = layoutManager.findViewByPosition(firstVisiblePos);

                boolean ifOneHalfVisible = false;
                if (topView != null) {
                    int[] lo = new int[2];
                    topView.getLocationInWindow(lo);
                    int top = lo[1];
                    int height = topView.getHeight();
                    // Counts the top item as passed when more than half of it has scrolled off.
                    // Example: comic starts at 3, firstVisiblePos 7, top -600, height 1000; 0.6 >
                    // 0.5 gives location 7 - 3 + 1 = 5.
                    if (height > 0 && Math.abs(top) / (float) height > 0.5F) {
                        ifOneHalfVisible = true;
                    }
                }
                updateLocation(firstVisiblePos - removedComicIndexes[0] + (ifOneHalfVisible ? 1 : 0));
            } else {
                updateLocation(0);
            }
            // The same range serves as both the upper and lower bounds for neighbour loading.
            prefetchAdjacentComics(firstVCId, removedComicIndexes, removedComicIndexes, itemCount);
            ((SeekBarController) featureAccess.findController(SeekBarController.class)).updateVerticalProgress(locationPos, lastVisiblePos - removedComicIndexes[0]);
        }
    }

    /**
     * Horizontal mode: the first completely visible page gives the page offset inside its comic.
     * Example: range {10, 19} and position 12 give location 2 and a seek bar total of 10.
     * CURRENT_COMIC_END carries whether that page is the comic's last.
     */
    public void calculateReadComicChange(int firstCompletelyVisiblePosition, LinearLayoutManager finalLlm) {
        if (firstCompletelyVisiblePosition < 0)
            return;

        if (getAdapter() == null) {
            return;
        }
        List<ViewItemData> datas = getAdapter().getViewItems();
        int itemCount = Utility.size(datas);
        //数据为空就不做处理
        if (itemCount == 0) {
            return;
        }

        long comicId = datas.get(firstCompletelyVisiblePosition).getItemId();
        if (ComicUtil.hasId(comicId)) {
            int[] removedComicIndexes = ComicUtil.findPositionRange(comicId, firstCompletelyVisiblePosition, datas);

            if(ComicUtil.isValidIndexes(removedComicIndexes, itemCount)) {
                updateLocation(firstCompletelyVisiblePosition - removedComicIndexes[0]);
                LogUtil.logTagged(TAG, " setCurrentLocation " + (firstCompletelyVisiblePosition - removedComicIndexes[0]));

                switchComic(comicId, true);
                LogUtil.logTagged(TAG, " currentComicId " + comicId);

                new ActionEvent(ActionEvent.Action.CURRENT_COMIC_END, context, firstCompletelyVisiblePosition == removedComicIndexes[1]).unregister();
                ((SeekBarController) featureAccess.findController(SeekBarController.class)).updateHorizontalProgress(locationPos, removedComicIndexes[1] - removedComicIndexes[0] + 1);
            }
        }
    }


    /**
     * Does nothing for the same id. The history save and switch tracking must come before
     * currentComicId is reassigned and resetReadProgress runs, since they report the old comic's
     * position and maximum.
     */
    private void switchComic(long comicId, boolean isSwitched) {
        if (currentComicId != comicId) {
            saveReadHistory(currentComicId, locationPos);
            trackComicSwitch(currentComicId, comicId, isSwitched);
            currentComicId = comicId;

            showReadToast(currentComicId);

            getDataProvider().setCurrentComicId(currentComicId);
            resetReadProgress();
            notifyTopicAttention(comicId);

            trackComicEnter();
        }
    }


    /**
     * Nothing is reported when the old id is invalid or its detail is not loaded. Duration is
     * saved before trackComicRead so the report includes it.
     */
    private void trackComicSwitch(long finalDirtyId, long newComicId, boolean isSwitched) {
        if(!ComicUtil.hasId(finalDirtyId)) {
            return;
        }

        ComicDetailResponse finalDirtyResponse = findComicResponse(finalDirtyId);
        if (finalDirtyResponse != null) {
            saveReadDuration();
            DordeRoInfiniteTracker.trackComicRead(context, finalDirtyId, finalDirtyResponse, maxReadPosition, readComicModel);

            if(isSwitched) {
                ComicDetailResponse currentResponse = findComicResponse(finalDirtyId);
                // Picks the first label when the new comic is the old one's previous comic,
                // otherwise the second.
                DordeRoInfiniteTracker.trackReadingMode(newComicId, (currentResponse.getPrevious_comic_id() == newComicId) ?
                        "\u5411\u4e0a\u56de\u6eda" : "\u5411\u4e0b\u56de\u6eda");
            }
        }
    }

    /**
     * Pauses read tracking for the current comic when its detail is loaded.
     */
    public void trackPauseReadComic() {
        long comicId = currentComicId;
        if(!ComicUtil.hasId(comicId)) {
            return;
        }

        if (null != findComicResponse(comicId)) {
            DordeRoInfiniteTracker.pauseReadTracking(comicId);
        }
    }

    /**
     * Resumes read tracking for the current comic when its detail is loaded.
     */
    public void trackResumeReadComic() {
        long comicId = currentComicId;
        if(!ComicUtil.hasId(comicId)) {
            return;
        }

        if (null != findComicResponse(comicId)) {
            DordeRoInfiniteTracker.resumeReadTracking(comicId);
        }
    }

    /**
     * 埋点ComicEnter
     */
    private void trackComicEnter() {
        long comicId = currentComicId;
        if(!ComicUtil.hasId(comicId)) {
            return;
        }

        // A comic whose detail is not loaded yet gets no begin call here.
        if (null != findComicResponse(comicId)) {
            DordeRoInfiniteTracker.beginReadTracking(comicId);
            RouterHelper.fillSrcPageLevel(readComicModel);
        }
    }

    /**
     * The maximum only rises. Example: max 4, then pos 6 sets max 6 and stamps the time; a later
     * pos 3 leaves max at 6. The data provider gets pos as the position and the max as the read
     * rate.
     */
    private void updateLocation(int pos) {
        if (maxReadPosition < pos) {
            maxReadPosition = pos;
            currentTime = System.currentTimeMillis();
        }
        locationPos = pos;
        DordeRoInfiniteTracker.trackLastPages(pos, dataProvider.getCurrentComicDetail());
        getDataProvider().setCurrentPosition(locationPos);
        getDataProvider().setReadRate(maxReadPosition);
    }

    /**
     * Starts progress afresh for a newly current comic.
     */
    private void resetReadProgress() {
        maxReadPosition = 0;
        currentTime = System.currentTimeMillis();
    }

    private void saveReadHistory(long dirtyId, int dirtyReadPosition) {
        // Clamping uses the data provider's current comic detail. Example: 30 images and position
        // 32 store 30. The clamp also changes the maxReadPosition field itself.
        ComicDetailResponse topicDetailResult = featureAccess.getDataProvider().getCurrentComicDetail();
        int imageSize = 0;
        if (topicDetailResult != null) {
            imageSize = topicDetailResult.getImageSize();
            if (dirtyReadPosition >= imageSize) {
                dirtyReadPosition = imageSize;
            }

            if (maxReadPosition >= imageSize) {
                maxReadPosition = imageSize;
            }
        }

        saveReadRecord(dirtyId, dirtyReadPosition, maxReadPosition, currentTime);
        reportReadCompletion();
    }


    /**
     * Raises ReadComicDetailEvent once at least 20% of the current comic is read, using integer
     * division. With 30 images, max 6 gives 20 and fires; max 5 gives 16 and does not. The
     * imageSize <= 0 guard prevents division by zero.
     */
    private void reportReadCompletion() {
        ComicDetailResponse comicDetailResponse = featureAccess.getDataProvider().getCurrentComicDetail();
        if (comicDetailResponse == null || !comicDetailResponse.isCanView()) {
            return;
        }

        int imageSize = comicDetailResponse.getImageSize();
        if (imageSize <= 0) {
            return;
        }

        if (maxReadPosition >= imageSize) {
            maxReadPosition = imageSize;
        }

        if (maxReadPosition * 100 / imageSize < 20) {
            return;
        }
        ReadComicDetailEvent.create(comicDetailResponse.getTopicId(), comicDetailResponse.getComicId(), comicDetailResponse.getTitle())
                .unregister();
    }

    /**
     * A previous comic is requested only when the upper range starts at index 0. A next comic is
     * requested only when the lower range ends at the last item. Otherwise the neighbour is
     * already in the list.
     */
    private void prefetchAdjacentComics(long comicId, int[] removedComicIndexesOfUp, int[] removedComicIndexesOfDown, int itemCount) {
        if (!ComicUtil.hasId(comicId)) {
            return;
        }
        ComicDetailResponse comicDetailResult = findComicResponse(comicId);

        if (comicDetailResult == null) {
            preloadComic(currentComicId);
            return;
        }

        if(!ComicUtil.isCanView(comicDetailResult)) {
            return;
        }

        long preId = comicDetailResult.getPrevious_comic_id();

        if (ComicUtil.hasId(preId)) {
            if (removedComicIndexesOfDown[0] > 0) {

                if (findComicResponse(preId) == null) {
                    preloadComic(preId);
                }
            } else if (removedComicIndexesOfDown[0] == 0) {
                loadAdjacentComic(-1, preId);
            }
        }


        long nextId = comicDetailResult.getNext_comic_id();
        if (ComicUtil.hasId(nextId)) {
            if (removedComicIndexesOfUp[1] + 1 < itemCount) {
                if (findComicResponse(nextId) == null) {
                    preloadComic(nextId);
                }
            } else if (removedComicIndexesOfUp[1] + 1 == itemCount) {
                loadAdjacentComic(1, nextId);
            }
        }
    }


    /**
     * Returns false with a toast when there is no target id, or when the scroll-mode check fails.
     * Returns true when the target detail is not loaded, showing the invalid-comic dialog first if
     * the provider flags data for that id.
     */
    private boolean checkComicSwitchAllowed(long targetId, boolean isPre) {

        if (!ComicUtil.hasId(targetId)) {
            String text = UIUtil.getStringById(isPre ? R.string.comic_pre_last : R.string.comic_next_last);
            DordeRoInfiniteTracker.trackToastExposure(text, false);
            SafeToast.show(text, Toast.LENGTH_SHORT);
            return false;
        }

        ComicDetailResponse comicDetailResponse = findComicResponse(targetId);
        if (comicDetailResponse == null) {
            if(dataProvider.hasComicDataFlag(targetId)) {
                ComicUtil.showInvalidComicDialog(context);
            }
            return true;
        }

        if (!ComicUtil.isScrollModeAllowed(getPageScrollMode(), getAltScrollMode(), comicDetailResponse)) {
            SafeToast.show(UIUtil.getStringById(isPre ? R.string.comic_pre_mode_change : R.string.comic_next_mode_change), Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    public long getCurrentComicId() {
        return currentComicId;
    }

    public int getLocationPos() {
        return locationPos;
    }

    public int getMaxReadPosition() {
        return maxReadPosition;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /**
     * Posts on the default EventBus only when the comic's detail is loaded, since the topic id
     * comes from it.
     */
    private void notifyTopicAttention(long comicId) {
        ComicDetailResponse comicDetailResult = findComicResponse(comicId);
        if (comicDetailResult == null) {
            return;
        }
        long topicId = comicDetailResult.getTopicId();
        EventBus.getDefault().post(new TopicAttentionReadComicEvent(comicId, topicId));
    }


    /**
     * -1 requests the previous comic and 1 the next; any other flag does nothing.
     */
    private void loadAdjacentComic(final int flag, long comicId) {
        TaskController taskController = featureAccess.findController(TaskController.class);

        switch (flag) {
            case -1:
                taskController.loadPreComic(comicId);
                break;
            case 1:
                taskController.loadNextComic(comicId);
                break;
        }
    }

    /**
     * Callers treat a null result as the comic's detail not being loaded.
     */
    private ComicDetailResponse findComicResponse(long comicId) {
        return featureAccess.getDataProvider().getComicDetail(comicId);
    }


    private void preloadComic(long comicId) {

    }

    /**
     * A comic with no data passes null detail to ToastController.
     */
    private void showReadToast(long comicId) {
        ComicInfiniteData comicInfiniteData = featureAccess.getDataProvider().getComicData(comicId);
        ComicDetailResponse detailResponse = comicInfiniteData == null ? null : comicInfiniteData.getDetailResponse();
        ToastController toastController = featureAccess.findController(ToastController.class);
        toastController.handleReadToast(detailResponse);
    }


    /**
     * The resolved current scroll mode, checked against the target comic in
     * checkComicSwitchAllowed.
     */
    private PageScrollMode getPageScrollMode() {
        return featureAccess.getDataProvider().resolvePageScrollMode();
    }

    /**
     * The saved scroll mode, passed alongside the resolved one.
     */
    private PageScrollMode getAltScrollMode() {
        return featureAccess.getDataProvider().getSavedPageScrollMode();
    }

    /**
     * Writes topic history and the comic read record (position, maximum and its timestamp), then
     * pushes read time, all through ReadHistoryController.
     */
    private void saveReadRecord(long dirtyId, int dirtyReadPosition, int maxReadPosition, long currentTime) {
        ReadHistoryController readHistoryController = featureAccess.findController(ReadHistoryController.class);
        readHistoryController.saveTopicHistory(dirtyId, dirtyReadPosition);
        readHistoryController.saveComicRead(dirtyId, dirtyReadPosition, maxReadPosition, currentTime);
        readHistoryController.pushReadTime(dirtyId);
    }

    private ComicInfiniteDataProvider getDataProvider() {
        return featureAccess.getDataProvider();
    }

    /**
     * Asks TaskController to load the community post for this comic.
     */
    private void prefetchCommunityPost(long comicId) {
        TaskController taskController = featureAccess.findController(TaskController.class);
        taskController.loadCommunityPost(comicId);
    }

}
