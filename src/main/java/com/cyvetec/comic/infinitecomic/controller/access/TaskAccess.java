/*
 * Loading contract for the comic task flow. Loads of the current comic, community post, history,
 * cache and priority comics pass a TaskResultData carrier along with the comic ids, and
 * initCurrentComicData also receives the current comic's success flag.
 */
package com.cyvetec.comic.infinitecomic.controller.access;

import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider;
import com.cyvetec.comic.infinitecomic.task.TaskResultData;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.librarybase.controller.access.IFeatureAccess;

public interface TaskAccess extends IFeatureAccess {

    /**
     * Takes the new comic id and then the old one. Argument order differs across methods:
     * initHistoryData puts the old id first, and loadCacheData puts the target id before the
     * current one.
     */
    void loadCurrentComic(long newComicId, long oldComicId, TaskResultData taskCacheResultData);

    void loadCommunityPost(long newComicId, TaskResultData taskCacheResultData);

    void initHistoryData(long oldComicId, long newComicId);

    void initCurrentComicData(long newComicId, TaskResultData taskCacheResultData, boolean currentComicSuccess);

    void cacheTaskData(long newComicId, TaskResultData taskCacheResultData);

    boolean isCurrentComicLoading(long newComicId);

    /**
     * direction is a plain int with no range stated here; addPriorityLoadData pairs it with a
     * callback topic id.
     */
    void loadPriorityLoadComic(int direction, long comicId, TaskResultData taskCacheResultData);

    void addPriorityLoadData(int direction, long callBackTopicId, TaskResultData taskCacheResultData);

    void preComic(long comicId);

    void nextComic(long comicId);

    void onFirstOpen(ComicDetailResponse detailResponse);

    void initCommunityPostCard(TaskResultData taskCacheResultData);

    void loadCacheData(long targetComicId, long currentComicId, TaskResultData taskCacheResultData);

    boolean hasCacheComic(long newComicId);

    boolean cachePostCard(long communityTopicId, TaskResultData taskCacheResultData);

    void switchPageScrollMode(PageScrollMode scrollMode);

    ComicInfiniteDataProvider getDataProvider();
}
