/*
 * Loads comic detail data and feeds the results into the reader's caches and data provider through
 * TaskAccess. Each loader builds a TaskResultData with a callback, passes it to a featureAccess
 * load method, and the callback drops the result if the host is finishing or the data is null. A
 * first open shows the loading dialog and then, on its result, caches and installs the current
 * comic. It goes on to preload the previous and next comics (direction -1 and 1) and the community
 * post. ActionEvents received between onCreate and onDestroy switch to the next or previous comic
 * or reload the current one, and the context is cast to BaseActivity throughout.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.tracker.DordeRoInfiniteTracker;
import com.cyvetec.comic.business.tracker.ClickButtonTracker;
import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.controller.access.TaskAccess;
import com.cyvetec.comic.infinitecomic.event.ActionEvent;
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent;
import com.cyvetec.comic.infinitecomic.event.UpdateDataEvent;
import com.cyvetec.comic.infinitecomic.model.ComicComeInInfo;
import com.cyvetec.comic.infinitecomic.model.ComicInfiniteData;
import com.cyvetec.comic.infinitecomic.model.TrackString;
import com.cyvetec.comic.infinitecomic.task.TaskResultCallback;
import com.cyvetec.comic.infinitecomic.task.TaskResultData;
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ClickButtonModel;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.comic.ui.view.SafeToast;
import com.cyvetec.library.base.manager.ActivityRecordMgr;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.ui.BaseActivity;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.librarybase.controller.BaseFeatureController;
import com.cyvetec.librarybase.controller.access.IViewAccess;
import com.cyvetec.track.entity.ReadComicModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 任务控制器
 */
public class TaskController extends BaseFeatureController<Context, IViewAccess, TaskAccess> {
    public static final String TAG = "TaskController";

    public TaskController(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        // Registration lets onActionEvent receive events; onDestroy removes it again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 首次打开漫画时加载数据
     *
     * @param comicId     漫画id
     * @param commentPost 评论贴
     */
    public void onFirstOpen(long comicId, long commentPost) {
        // Either a comic id or a comment post id must be present; with neither, nothing is loaded.
        if (!ComicUtil.hasAnyId(comicId, commentPost)) {
            return;
        }

        //AI弹窗展示时，不显示菊花
        if (!featureAccess.getDataProvider().isAiPopupShown()) {
            ((BaseActivity) context).showLoading(ResourcesUtils.getFormattedString(R.string.LibraryUnitComicInfinite_common_res_id_3_1641981013, new Object[0]), true, false);
        }
        if (ComicUtil.hasId(comicId)) {
            // Writes a null entry for the comic before the request, as the preload paths do; the
            // callback replaces it with the loaded data.
            featureAccess.cacheTaskData(comicId, null);
        }

        // Marked pending until the result arrives; updateCanViewState then keeps it pending only
        // if the comic cannot be viewed.
        featureAccess.getDataProvider().setPendingLoad(true);
        TaskResultData taskResultData = new TaskResultData(ComicUtil.getInfiniteModeType(), comicId);
        taskResultData.setCallback(new TaskResultCallback() {
            @Override
            public void onResult(long comicId, TaskResultData data) {
                // A failed first load closes the loading dialog and shows the error dialog.
                if (isResultInvalid(data)) {
                    dismissLoading();
                    ComicUtil.showErrorDialog((BaseActivity) context);
                    return;
                }
                if (LogUtil.DEBUG) {
                    LogUtil.d(TAG, data.toString());
                }
                data.setFromCache(false);
                updateCanViewState(data);
                // When the open came from a comment post alone, the comic id is taken from the
                // detail response, so the cache and current data get a real key.
                if (!ComicUtil.hasId(comicId) && data.getDetailResponse() != null) {
                    comicId = data.getDetailResponse().getComicId();
                }
                featureAccess.cacheTaskData(comicId, data);
                // The false flag marks this as live data, in contrast to onLoadCacheData, which
                // passes true.
                featureAccess.initCurrentComicData(comicId, data, false);
                loadCommunityPost(data.getComicId());
                loadAdjacentComics(data);
                dismissLoading();

                // Called last, after the data is installed, neighbors are requested and loading is
                // dismissed.
                featureAccess.onFirstOpen(data.getDetailResponse());
            }
        });
        featureAccess.loadCurrentComic(comicId, commentPost, taskResultData);
    }

    private void updateCanViewState(TaskResultData taskData) {
        if (taskData == null || taskData.getDetailResponse() == null) return;
        boolean isCanView = taskData.getDetailResponse().isCanView();
        // A comic that cannot be viewed stays pending; a viewable one clears the flag.
        featureAccess.getDataProvider().setPendingLoad(!isCanView);
    }

    /**
     * 载入缓存数据
     *
     * @param comicId     漫画id
     * @param commentPost 评论贴
     */
    public void onLoadCacheData(long comicId, long commentPost) {
        //记录历史数据
        featureAccess.initHistoryData(comicId, commentPost);
        //只有存在漫画id才能读取缓存
        if (!ComicUtil.hasId(comicId)) {
            // History is recorded even without a comic id, but the cache can only be read by id.
            return;
        }

        TaskResultData taskResultData = new TaskResultData(1, comicId);
        taskResultData.setCallback(new TaskResultCallback() {
            @Override
            public void onResult(long comicId, TaskResultData data) {
                if (isResultInvalid(data)) {
                    return;
                }
                if (LogUtil.DEBUG) {
                    LogUtil.d(TAG, data.toString());
                }
                data.setFromCache(true);
                //只有当加载的漫画和当前漫画正在加载的漫画一致才缓存漫画数据
                if (featureAccess.isCurrentComicLoading(comicId)) {
                    featureAccess.cacheTaskData(comicId, data);
                    featureAccess.initCurrentComicData(comicId, data, true);
                }
            }
        });

        featureAccess.loadCacheData(comicId, commentPost, taskResultData);
    }

    /**
     * 下一页或者上一页，触发加载
     *
     * @param data 漫画详情
     */
    private void loadAdjacentComics(TaskResultData data) {
        ComicDetailResponse comicDetailData = data.getDetailResponse();
        if (comicDetailData == null) {
            return;
        }
        // Requests both neighbors from the ids in the detail response; ids that fail hasId are
        // ignored by each loader.
        loadPreComic(comicDetailData.getPrevious_comic_id());
        loadNextComic(comicDetailData.getNext_comic_id());
    }

    /**
     * 预加载前一个漫画
     */
    public void loadPreComic(long comicId) {

        if (!ComicUtil.hasId(comicId)) {
            return;
        }

        // Preloading is skipped once the data provider reports its data ready.
        if (featureAccess.getDataProvider().isDataReady()) {
            return;
        }

        //已经缓存过
        if (featureAccess.hasCacheComic(comicId)) {
            return;
        }

        // Writes a placeholder entry before the request.
        featureAccess.cacheTaskData(comicId, null);

        TaskResultData taskResultData = new TaskResultData(ComicUtil.getInfiniteModeType(), comicId);
        taskResultData.setCallback(new TaskResultCallback() {
            @Override
            public void onResult(long comicId, TaskResultData data) {
                if (isResultInvalid(data)) {
                    return;
                }
                if (LogUtil.DEBUG) {
                    LogUtil.d(TAG, data.toString());
                }
                // The loaded data is always cached, but it is joined to the reading list
                // (direction -1, before the current comic) only if the current scroll mode is
                // allowed for it.
                featureAccess.cacheTaskData(comicId, data);
                //支持新的滑动模式才能拼装数据
                if (ComicUtil.isScrollModeAllowed(featureAccess.getDataProvider().resolvePageScrollMode(),
                        featureAccess.getDataProvider().getSavedPageScrollMode(), data.getDetailResponse())) {
                    featureAccess.addPriorityLoadData(-1, comicId, data);
                }
            }
        });

        // Direction -1 matches the one passed to addPriorityLoadData in the callback.
        featureAccess.loadPriorityLoadComic(-1, comicId, taskResultData);
    }

    /**
     * 预加载后一个漫画
     */
    public void loadNextComic(long comicId) {

        if (!ComicUtil.hasId(comicId)) {
            return;
        }

        if (featureAccess.getDataProvider().isDataReady()) {
            return;
        }

        //已经缓存过
        if (featureAccess.hasCacheComic(comicId)) {
            return;
        }

        featureAccess.cacheTaskData(comicId, null);

        TaskResultData taskResultData = new TaskResultData(ComicUtil.getInfiniteModeType(), comicId);
        taskResultData.setCallback(new TaskResultCallback() {
            @Override
            public void onResult(long comicId, TaskResultData data) {
                if (isResultInvalid(data)) {
                    return;
                }
                if (LogUtil.DEBUG) {
                    LogUtil.d(TAG, data.toString());
                }
                featureAccess.cacheTaskData(comicId, data);
                //支持新的滑动模式才能拼装数据
                if (ComicUtil.isScrollModeAllowed(featureAccess.getDataProvider().resolvePageScrollMode(),
                        featureAccess.getDataProvider().getSavedPageScrollMode(), data.getDetailResponse())) {
                    // Direction 1 places the comic after the current one.
                    featureAccess.addPriorityLoadData(1, comicId, data);
                }
                // Unlike the previous-comic path, the next comic also gets its community post
                // loaded.
                loadCommunityPost(data.getComicId());
            }
        });

        featureAccess.loadPriorityLoadComic(1, comicId, taskResultData);
    }

    /**
     * 重新加载当前漫画详情
     */
    public void reloadCurrentComicDetail(final long comicId) {
        // Logs the reload with the current thread's CPU time in milliseconds.
        LogUtil.logTagged("Infinite_reload_current", "重新加载漫画数据 " + comicId + " time = " + SystemClock.currentThreadTimeMillis());
        if (!ComicUtil.hasId(comicId)) {
            return;
        }
        ((BaseActivity) context).showLoading(ResourcesUtils.getFormattedString(R.string.LibraryUnitComicInfinite_common_res_id_3_1641981013, new Object[0]), true, false);
        TaskResultData taskResultData = new TaskResultData(1, comicId);
        taskResultData.setCallback(new TaskResultCallback() {
            @Override
            public void onResult(long comicId, TaskResultData data) {
                if (isResultInvalid(data)) {
                    dismissLoading();
                    return;
                }
                if (LogUtil.DEBUG) {
                    LogUtil.d(TAG, data.toString());
                }
                featureAccess.cacheTaskData(comicId, data);
                // Direction 0 installs the reloaded data in the current comic's slot, with no
                // scroll-mode check, then closes the loading dialog shown above.
                featureAccess.addPriorityLoadData(0, comicId, data);
                dismissLoading();
            }
        });
        featureAccess.loadPriorityLoadComic(0, comicId, taskResultData);
    }

    private boolean isResultInvalid(TaskResultData result) {
        // Every callback in this class checks this first.
        return isFinishing() || result == null;
    }

    /**
     * 切换翻页模式
     */
    public void switchPageScrollMode(PageScrollMode pageScrollMode) {
        featureAccess.switchPageScrollMode(pageScrollMode);
    }

    /**
     * 切换上一个漫画
     *
     * @param preId       当前漫画id
     * @param trackString 点击按钮的埋点数据
     */
    private void switchToPreComic(final long preId, final TrackString trackString) {
        ComicInfiniteDataProvider dataProvider = featureAccess.getDataProvider();
        // If the click carries a topic id, it must equal the provider's topic id, otherwise the
        // switch is refused.
        if (!TextUtils.isEmpty(trackString.getValue(TrackString.KEY_TOPIC_ID))) {
            long otherTopicId = Long.parseLong(trackString.getValue(TrackString.KEY_TOPIC_ID));
            if (dataProvider.getTopicId() != otherTopicId) {
                LogUtil.e("Infinite", "切换的专题不是当前专题");
                return;
            }
        }
        // Looks up the current comic's data, since the previous id comes from there.
        final ComicInfiniteData data = dataProvider.getComicData(preId);
        if (data == null) {
            LogUtil.e("Infinite", "缓存出现了问题，切换漫画找不到当前漫画缓存");
            return;
        }
        // An id of 0 or less means there is no previous comic, so the tip toast is shown and its
        // exposure tracked.
        if (data.getPreviousComicId() <= 0) {
            String tip = UIUtil.getStringById(R.string.comic_pre_last);
            DordeRoInfiniteTracker.trackToastExposure(tip, false);
            SafeToast.show(tip, Toast.LENGTH_SHORT);
            return;
        } else {
            if (!isComicReady(data.getPreviousComicId())) {
                return;
            }
            ClickButtonTracker.trackComicPageButton(trackString.getModel(ClickButtonModel.class), data.getDetailResponse());
            DordeRoInfiniteTracker.trackReadComic(data.getPreviousComicId(), trackString.getModel(ReadComicModel.class));

            // Tracking happens before the switch, and the READ_PROGRESS_INFO update is issued
            // after it.
            featureAccess.preComic(data.getPreviousComicId());
            //通知数据已经变更
            UpdateDataEvent updateDataEvent = new UpdateDataEvent(DataChangedEvent.Type.READ_PROGRESS_INFO, context
                    , new ComicComeInInfo(data.getPreviousComicId(), ComicComeInInfo.ScrollDirection.NEXT_COMIC));
            updateDataEvent.unregister();
        }
    }

    /**
     * 切换下一个漫画
     *
     * @param nextId      当前漫画id
     * @param trackString 点击按钮的埋点数据
     */
    private void switchToNextComic(final long nextId, final TrackString trackString) {
        ComicInfiniteDataProvider dataProvider = featureAccess.getDataProvider();
        if (!TextUtils.isEmpty(trackString.getValue(TrackString.KEY_TOPIC_ID))) {
            long otherTopicId = Long.parseLong(trackString.getValue(TrackString.KEY_TOPIC_ID));
            if (dataProvider.getTopicId() != otherTopicId) {
                LogUtil.e("Infinite", "切换的专题不是当前专题");
                return;
            }
        }
        final ComicInfiniteData data = dataProvider.getComicData(nextId);
        if (data == null) {
            LogUtil.e("Infinite", "缓存出现了问题，切换漫画找不到当前漫画缓存");
            return;
        }
        // An id of 0 or less means there is no next comic, so the last-comic toast is shown and
        // tracked.
        if (data.getNextComicId() <= 0) {
            DordeRoInfiniteTracker.trackToastExposure(UIUtil.getStringById(R.string.comic_next_last), false);
            SafeToast.show(UIUtil.getStringById(R.string.comic_next_last), Toast.LENGTH_SHORT);
            return;
        } else {
            if (!isComicReady(data.getNextComicId())) {
                return;
            }
            ClickButtonTracker.trackComicPageButton(trackString.getModel(ClickButtonModel.class), data.getDetailResponse());
            DordeRoInfiniteTracker.trackReadComic(data.getNextComicId(), trackString.getModel(ReadComicModel.class));

            // Same order as the previous-comic path: readiness check, tracking, switch, then the
            // progress event.
            featureAccess.nextComic(data.getNextComicId());
            //通知数据已经变更
            UpdateDataEvent updateDataEvent = new UpdateDataEvent(DataChangedEvent.Type.READ_PROGRESS_INFO, context
                    , new ComicComeInInfo(data.getNextComicId(), ComicComeInInfo.ScrollDirection.NEXT_COMIC));
            updateDataEvent.unregister();
        }
    }

    private boolean isComicReady(long comicId) {
        ComicInfiniteDataProvider dataProvider = featureAccess.getDataProvider();
        ComicInfiniteData tempData = dataProvider.getComicData(comicId);
        // A comic counts as ready only when it has cached data with a detail response.
        if (tempData == null) {
            LogUtil.e("Infinite", "缓存出现了问题，切换漫画找不到当前漫画缓存");
            return false;
        }
        if (tempData.getDetailResponse() == null) {
            // The invalid-comic dialog is shown only when the provider holds a data flag for this
            // comic; otherwise the switch is refused silently.
            if (dataProvider.hasComicDataFlag(comicId)) {
                ComicUtil.showInvalidComicDialog(context);
            }
            return false;
        }

        return true;
    }


    /**
     * 加载帖子信息
     *
     * @param comicId 漫画id
     */
    public void loadCommunityPost(final long comicId) {

        // Post cards are loaded only when infinite mode is off, the id is valid and the comic's
        // detail is next-locked.
        if (ComicUtil.isInfiniteEnabled()) {
            return;
        }

        if (!ComicUtil.hasId(comicId)) {
            return;
        }

        ComicDetailResponse detail = featureAccess.getDataProvider().getComicDetail(comicId);
        if (!ComicUtil.isNextLocked(detail)) {
            return;
        }

        // A null post card is cached first; the callback installs the card only when cachePostCard
        // accepts the loaded data.
        featureAccess.cachePostCard(comicId, null);
        TaskResultData taskResultData = new TaskResultData(1, comicId);
        taskResultData.setCallback(new TaskResultCallback() {
            @Override
            public void onResult(long comicId, TaskResultData data) {
                if (isResultInvalid(data)) {
                    return;
                }
                if (LogUtil.DEBUG) {
                    LogUtil.d(TAG, data.toString());
                }
                if (featureAccess.cachePostCard(comicId, data)) {
                    featureAccess.initCommunityPostCard(data);
                }
            }
        });

        featureAccess.loadCommunityPost(comicId, taskResultData);
    }

    /**
     * 操作事件回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(ActionEvent event) {

        switch (event.getAction()) {
            case NEXT_COMIC://下一个漫画
                // Next-comic requests run only while the activity is visible; previous-comic
                // requests run regardless.
                if (isActivityVisible()) {
                    switchToNextComic(featureAccess.getDataProvider().getCurrentComicId(), (TrackString) event.getData());
                }
                break;
            case PREV_COMIC://上一个漫画
                switchToPreComic(featureAccess.getDataProvider().getCurrentComicId(), (TrackString) event.getData());
                break;
            case AUTO_PAY_SUCCEED:
                // For AUTO_PAY_SUCCEED, the event data is the comic id, passed as a Long.
                reloadCurrentComicDetail((Long) event.getData());
                break;
        }
    }

    private void dismissLoading() {
        // Skips the dismiss once the host is finishing.
        if (!isFinishing()) {
            ((BaseActivity) context).dismissLoading();
        }
    }

    private boolean isActivityVisible() {
        BaseActivity activity = (BaseActivity) context;
        ActivityRecordMgr.ActivityState activityState = ActivityRecordMgr.getInstance().getActivityState(activity);
        // Created, started and resumed all count as visible; any other recorded state, or none,
        // counts as hidden.
        return (activityState == ActivityRecordMgr.ActivityState.onResume || activityState == ActivityRecordMgr.ActivityState.onCreate || activityState == ActivityRecordMgr.ActivityState.onStart);
    }
}
