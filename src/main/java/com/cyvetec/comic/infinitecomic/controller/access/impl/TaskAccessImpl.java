/*
 * Carries out the loading, caching and page-mode steps of the infinite comic reader for task code.
 * The shared ComicInfiniteDataProvider stores one record per comic, and the list dispatch
 * controller feeds the visible list. cacheTaskData caches task results by comic id, and
 * hasCacheComic, nextComic and preComic later read those records. initCurrentComicData and
 * addPriorityLoadData turn a detail response into view items for the current comic or an adjacent
 * one. Switching page mode rebuilds the list from the cached record and restarts tasks, and
 * community post cards are tracked through one shared entry in the provider's task-result map.
 */
package com.cyvetec.comic.infinitecomic.controller.access.impl;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.comic.comment.model.ComicCommentFloorsResponse;
import com.cyvetec.comic.infinitecomic.BuildConfigServiceUtil;
import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider;
import com.cyvetec.comic.infinitecomic.ComicUtil;
import com.cyvetec.comic.infinitecomic.controller.ComicController;
import com.cyvetec.comic.infinitecomic.controller.CommunityPostCardController;
import com.cyvetec.comic.infinitecomic.controller.HorizontalController;
import com.cyvetec.comic.infinitecomic.controller.ReadHistoryController;
import com.cyvetec.comic.infinitecomic.controller.TaskController;
import com.cyvetec.comic.infinitecomic.controller.ToastController;
import com.cyvetec.comic.infinitecomic.controller.VerticalController;
import com.cyvetec.comic.infinitecomic.controller.access.BaseListDispatchController;
import com.cyvetec.comic.infinitecomic.controller.access.MainControllerAccess;
import com.cyvetec.comic.infinitecomic.controller.access.TaskAccess;
import com.cyvetec.comic.infinitecomic.event.DataChangedEvent;
import com.cyvetec.comic.infinitecomic.model.ComicInfiniteData;
import com.cyvetec.comic.infinitecomic.model.PostCardData;
import com.cyvetec.comic.infinitecomic.model.SkipToParams;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.comic.infinitecomic.task.TaskResultData;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.library.businessbase.util.LogUtil;

import java.util.List;

public class TaskAccessImpl extends AccessImpl implements TaskAccess {

    public TaskAccessImpl(MainControllerAccess access) {
        super(access);
    }

    /**
     *  缓存数据任务结果
     *
     * @param comicId 漫画id
     * @param data 缓存任务结果
     */
    @Override
    public void cacheTaskData(long comicId, TaskResultData data) {
        @Nullable ComicInfiniteData comicData = access.getDataProvider().getComicData(comicId);
        // A null result still stores a record, marked prevLoaded, so hasCacheComic counts it as
        // cached and nextComic/preComic stop early for it.
        if (data == null) {
            if (comicData == null) {
                comicData = new ComicInfiniteData(comicId);
            }
            comicData.setPrevLoaded(true);
        } else {
            // A result with no detail response, or with an image size of zero or less, removes any
            // record for this comic instead of caching one; for example, getImageSize() == 0
            // removes the entry and nothing is put back.
            if (data.getDetailResponse() == null || data.getDetailResponse().getImageSize() <= 0) {
                access.getDataProvider().removeComicData(comicId);
                return;
            }

            comicData = access.getDataProvider().getComicData(comicId);
            if (comicData == null) {
                comicData = new ComicInfiniteData(comicId);
            }
            // Clearing prevLoaded before copying marks the record as holding real data, which
            // nextComic and preComic require.
            comicData.setPrevLoaded(false);
            comicData.copyFrom(data);
        }
        access.getDataProvider().putComicData(comicId, comicData);
    }

    /**
     * 加载当前漫画
     *
     * @param comicId 漫画id
     * @param topicId 专题id
     */
    @Override
    public void loadCurrentComic(long comicId,long topicId, TaskResultData taskResultData) {
        ((ComicController) access.findController(ComicController.class)).loadCurrentComic(comicId,taskResultData);
    }

    @Override
    public void loadPriorityLoadComic(int triggerType, long comicId, TaskResultData taskResultData) {
        ((ComicController) access.findController(ComicController.class)).loadPriorityLoadComic(triggerType, comicId, taskResultData);
    }

    /**
     * 加载漫画详细数据
     * @param comicId 漫画id
     * @param topicId 专题id
     */
    @Override
    public void loadCacheData(long comicId, long topicId, TaskResultData taskResultData) {
        ((ComicController) access.findController(ComicController.class)).loadCacheData(comicId, topicId,taskResultData);
    }

    /**
     * 当前漫画是否正在加载
     *
     * @param comicId 漫画id
     */
    @Override
    public boolean isCurrentComicLoading(long comicId) {
        // True when ComicUtil reports the stored record as loaded or as empty; the provider is
        // asked once for each check.
        return ComicUtil.isDataLoaded(access.getDataProvider().getComicData(comicId)) || ComicUtil.isDataEmpty(access.getDataProvider().getComicData(comicId));
    }

    /**
     * 整理当前漫画详细数据
     *
     * @param comicId 当前漫画id
     * @param isFromCache 来自缓存
     */
    @Override
    public void initCurrentComicData(long comicId, TaskResultData taskResultData,boolean isFromCache) {
        // The read toast is handled before the null check, so ToastController receives the
        // response even when it is null.
        ComicDetailResponse response = taskResultData.getDetailResponse();
        ((ToastController) access.findController(ToastController.class)).handleReadToast(response);
        if (response == null) return;
        BaseListDispatchController baseListDispatchController = access.findDispatchController();
        // The view items are built from the response and handed to the dispatch controller with
        // the result's comment floors, which may be null here as in switchPageScrollMode.
        List<ViewItemData> itemDatas = access.getDataProvider().buildViewItems(response);
        baseListDispatchController.initComicRvData(response.getComicId(), itemDatas, taskResultData.getCommentFloorsResponse());

        // The from-cache flag and the current-comic mark are set only after the list is filled,
        // and they use the response's own comic id, not the comicId argument.
        response.setFromCache(isFromCache);
        access.getDataProvider().setCurrentComic(response.getComicId(), true);
    }

    @Override
    public void addPriorityLoadData(int triggerType, long comicId, TaskResultData taskResultData) {
        ComicDetailResponse response = taskResultData.getDetailResponse();
        if (taskResultData.getDetailResponse() == null) return;
        ComicCommentFloorsResponse floorsResponse = taskResultData.getCommentFloorsResponse();
        // When the task produced no comment floors, the floors already cached in the provider for
        // this comic are used instead.
        if (floorsResponse == null) {
            floorsResponse = access.getDataProvider().getCommentFloors(comicId);
        }
        //增加数据
        ComicInfiniteDataProvider dp = access.getDataProvider();
        BaseListDispatchController baseListDispatchController = access.findDispatchController();
        List<ViewItemData> itemDatas = access.getDataProvider().buildViewItems(response);
        // The items are first recorded in the provider under the trigger type, then inserted by
        // the dispatch controller next to the comic that getAdjacentComicId returns for the same
        // trigger type.
        access.getDataProvider().appendLockedItem(triggerType, comicId, itemDatas);
        baseListDispatchController.addPreLoadData(triggerType, comicId, dp.getAdjacentComicId(triggerType, response), itemDatas, floorsResponse);
    }

    /**
     * 初始化历史阅读数据
     *
     * @param comicId 当前漫画id
     * @param topicId 专题id
     */
    @Override
    public void initHistoryData(long comicId, long topicId) {
        ((ReadHistoryController) access.findController(ReadHistoryController.class)).loadTopicHistory(comicId, topicId);
    }

    @Override
    public boolean hasCacheComic(long comicId) {
        ComicInfiniteData comicData = access.getDataProvider().getComicData(comicId);
        // A record counts as cached if it holds a detail or was stored from a null result; for
        // example, after cacheTaskData(7, null), hasCacheComic(7) is true although record 7 has no
        // detail.
        return (comicData != null && (comicData.getDetailResponse() != null || comicData.getPrevLoaded()));
    }

    /**
     * 切换漫画排版
     * 加载当前漫画缓存的漫画详细数据
     *
     * @param newPageMode 排版模式 {@link PageScrollMode}
     */
    @Override
    public void switchPageScrollMode(PageScrollMode newPageMode) {
        ComicInfiniteDataProvider dp = access.getDataProvider();
        PageScrollMode curPageMode = dp.resolvePageScrollMode();
        boolean isSameOrder = ComicUtil.isSameOrder(curPageMode, newPageMode);
        boolean isSameScrollMode = ComicUtil.isSameScrollMode(curPageMode, newPageMode);
        // Nothing changes when the current and new modes share a scroll mode; the order check only
        // decides which list controller is cleared and when.
        if (isSameScrollMode) {
            return;
        }
        // The provider's mode is switched before the views are initialized again, so the items
        // built below follow the new mode.
        LogUtil.logTagged("Infinite_Comic", " same = " + isSameOrder);
        //更改数据Provider排版模式
        dp.switchPageScrollMode(newPageMode);
        ((ComicController) access.findController(ComicController.class)).initViewWithPageScrollMode();

        // History for the current comic is saved at the provider's current position before the
        // list is rebuilt.
        long comicId = dp.getCurrentComicId();
        //保存当前历史记录
        ((ReadHistoryController) access.findController(ReadHistoryController.class)).saveTopicHistory(comicId, dp.getCurrentPosition());

        //视图间的切换，先进行对应模式Adapter的数据清理操作
        BaseListDispatchController baseListDispatchController = access.findDispatchController();
        ComicInfiniteData comicData = dp.getComicData(comicId);
        // With the same order, the list of the target mode is cleared before it is refilled;
        // otherwise the list of the mode being left is cleared after the refill. For example, a
        // switch to horizontal clears HorizontalController first, or VerticalController
        // afterwards.
        if (isSameOrder) {
            if (ComicUtil.isHorizontalMode(newPageMode)) {
                ((HorizontalController) access.findController(HorizontalController.class)).clearComicRvData();
            } else {
                ((VerticalController) access.findController(VerticalController.class)).clearComicRvData();
            }
        }
        // 初始化当前数据
        if (comicData != null) {
            // The cached ComicInfiniteData is passed where a TaskResultData is expected, so the
            // record itself is replayed as a from-cache result.
            initCurrentComicData(comicId, comicData,true);
            baseListDispatchController.changePageMode();
        } else {

            // With no cached record, the current detail is only flagged as from cache, and the
            // list is filled from buildComicItems with no comment floors.
            ComicDetailResponse response = dp.getCurrentComicDetail();
            if (response != null) {
                response.setFromCache(true);
            }
            //如果没有当前缓存数据，初始化模块数据
            baseListDispatchController.initComicRvData(comicId, dp.buildComicItems(comicId), null);
            baseListDispatchController.changePageMode();
        }
        if (!isSameOrder) {
            if (ComicUtil.isHorizontalMode(newPageMode)) {
                ((VerticalController) access.findController(VerticalController.class)).clearComicRvData();
            } else {
                ((HorizontalController) access.findController(HorizontalController.class)).clearComicRvData();
            }
        }

        // 重置预加载，如有预加载则开始加载数据
        if (comicData != null) {
            // Only when a cached record exists are the other caches reset, keeping this comic's,
            // and tasks restarted through TaskController.onFirstOpen with the record's topic id.
            access.getDataProvider().resetCachesKeepingCurrent(comicId);
            ((TaskController) access.findController(TaskController.class)).onFirstOpen(comicId, comicData.getTopicId());
        }
    }

    /**
     * 加载下一话数据
     *
     * @param comicId 多行模式当前模块漫画id
     */
    @Override
    public void nextComic(long comicId) {
        ReadHistoryController readHistoryController = (ReadHistoryController) access.findController(
                    ReadHistoryController.class);
        ComicInfiniteDataProvider dp = access.getDataProvider();
        ComicInfiniteData comicData = dp.getComicData(comicId);
        if (comicData == null) {
            return;
        }
        // Nothing happens for an unknown comic, for a record stored from a null result, or for a
        // record without a detail.
        if (comicData.getPrevLoaded()) {
            return;
        }
        ComicDetailResponse comicDetailResponse = comicData.getDetailResponse();
        if (comicData.getDetailResponse() == null) {
            return;
        }

        // If ComicUtil rejects the comic for the current and saved scroll modes, the screen is
        // reopened for that comic and topic. The fake scroll tip then shows on the controller that
        // matches the comic's type: vertical for the Vertical type, horizontal for any other.
        if (!ComicUtil.isScrollModeAllowed(dp.resolvePageScrollMode(), dp.getSavedPageScrollMode(), comicDetailResponse)) {
            access.onNewIntentWithNewComicId(comicData.getComicId(), comicDetailResponse.getTopicId());
            if (PageScrollMode.of(comicData.getDetailResponse().getComicType()) == PageScrollMode.Vertical) {
                ((VerticalController) access.findController(VerticalController.class)).showFakeScrollTip();
            }else {
                ((HorizontalController) access.findController(HorizontalController.class)).showFakeScrollTip();
            }
        } else {
            // Otherwise the reader skips to position 0 of that comic; the third argument is 5 here
            // and 6 in preComic.
            SkipToParams skipToParams = SkipToParams.create(comicId, 0, 5);
            readHistoryController.skipTargetPosition(comicId, skipToParams);
        }
    }

    @Override
    public void preComic(long comicId) {
        ReadHistoryController readHistoryController = (ReadHistoryController) access.findController(
                    ReadHistoryController.class);
        ComicInfiniteDataProvider dp = access.getDataProvider();
        ComicInfiniteData comicData = dp.getComicData(comicId);
        if (comicData == null) {
            return;
        }
        if (comicData.getPrevLoaded()) {
            return;
        }
        ComicDetailResponse comicDetail = comicData.getDetailResponse();
        if (comicDetail == null) {
            return;
        }
        // Same checks and fallback as nextComic; only the skip argument below differs.
        if (!ComicUtil.isScrollModeAllowed(dp.resolvePageScrollMode(), dp.getSavedPageScrollMode(), comicDetail)) {
            access.onNewIntentWithNewComicId(comicData.getComicId(), comicDetail.getTopicId());
            if (PageScrollMode.of(comicData.getDetailResponse().getComicType()) == PageScrollMode.Vertical) {
                ((VerticalController) access.findController(VerticalController.class)).showFakeScrollTip();
            }else {
                ((HorizontalController) access.findController(HorizontalController.class)).showFakeScrollTip();
            }
        } else {
            SkipToParams skipToParams = SkipToParams.create(comicId, 0, 6);
            readHistoryController.skipTargetPosition(comicId, skipToParams);
        }
    }


    @Override
    public ComicInfiniteDataProvider getDataProvider() {
        return access.getDataProvider();
    }

    @Override
    public void loadCommunityPost(long comicId,TaskResultData taskResultData) {
        // Community posts are requested only when BuildConfigServiceUtil.isAbroad() returns false.
        if(!BuildConfigServiceUtil.isAbroad()) {
            ((CommunityPostCardController)access.findController(CommunityPostCardController.class))
                    .loadCommunityPost(comicId,taskResultData);
        }
    }

    @Override
    public void initCommunityPostCard(TaskResultData taskResultData) {
        access.findDispatchController().initPostCard(taskResultData.getComicId(),
                access.getDataProvider().buildCommunityItems(taskResultData.getComicId(), taskResultData.getRecPostFeedResponse()));
    }

    @Override
    public boolean cachePostCard(long comicId, TaskResultData taskResultData) {
        // Post card state lives in one entry keyed "COMMUNITY_POST_CARD" in the provider's
        // task-result map and is cast to PostCardData, so only one comic's card is tracked at a
        // time.
        ArrayMap<String, TaskResultData> cacheResultData = access.getDataProvider().getTaskResults();
        PostCardData cacheTaskData = (PostCardData) cacheResultData.get("COMMUNITY_POST_CARD");
        // A null result means the task is still pending: the entry is created for comicId if it is
        // absent and marked ready, and true is returned. An entry that already exists keeps its
        // own comic id.
        if (taskResultData == null) {//任务还没有完成
            if (cacheTaskData == null) {
                cacheTaskData = new PostCardData(comicId);
            }
            cacheTaskData.setReady(true);
            cacheResultData.put("COMMUNITY_POST_CARD", cacheTaskData);
            return true;
        }
        if (cacheTaskData == null) {
            return false;
        }
        // A finished result with no feed data clears ready only when the entry belongs to comicId,
        // and it returns false either way.
        if (taskResultData.getRecPostFeedResponse() == null) {//任务完成,但无数据
            if (cacheTaskData.getComicId() == comicId) {
                cacheTaskData.setReady(false);
                cacheResultData.put("COMMUNITY_POST_CARD", cacheTaskData);
            }
            return false;
        }
        // Feed data is stored only for the entry's own comic. For example, with an entry for comic
        // 10, comicId 10 adds the response with comic 10's detail and returns true, while comicId
        // 11 returns false and leaves the entry as it was.
        if (comicId == cacheTaskData.getComicId()) {//数据结果，同时为当前的需加载漫画
            cacheTaskData.setReady(false);
            cacheTaskData.addResponse(taskResultData.getRecPostFeedResponse(), access.getDataProvider().getComicDetail
                    (comicId));
            cacheResultData.put("COMMUNITY_POST_CARD", cacheTaskData);
            return true;
        }
        return false;
    }

    /**
     * The event carries the provider's current comic id, not an id from the passed response, and
     * its unregister() is called right after it is built.
     */
    @Override
    public void onFirstOpen(ComicDetailResponse comicDetailResponse) {
        //首次打开漫画，access回调
        new DataChangedEvent(DataChangedEvent.Type.SHOW_COMIC_FIRST_OPEN, access.getMvpActivity(), access.getDataProvider().getCurrentComicId()).unregister();
        LogUtil.logWithTag("log_comic_video_tips");

    }
}
