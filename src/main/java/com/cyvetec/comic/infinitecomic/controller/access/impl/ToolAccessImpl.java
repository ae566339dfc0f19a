/*
 * Serves the reading toolbar. It registers scroll callbacks with both the vertical and the
 * horizontal list controllers, and reads the scroll mode from the data provider. It forwards page
 * selection to the dispatch controller and mode switches to TaskController. It also opens the
 * topic page for the current comic.
 */
package com.cyvetec.comic.infinitecomic.controller.access.impl;

import androidx.annotation.Nullable;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.client.library.comic.infinite.tracker.DordeRoInfiniteTracker;
import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.comic.infinitecomic.controller.HorizontalController;
import com.cyvetec.comic.infinitecomic.controller.TaskController;
import com.cyvetec.comic.infinitecomic.controller.VerticalController;
import com.cyvetec.comic.infinitecomic.controller.access.MainControllerAccess;
import com.cyvetec.comic.infinitecomic.controller.access.ToolAccess;
import com.cyvetec.comic.infinitecomic.scroll.InfiniteScrollCallBackImpl;
import com.cyvetec.comic.librarytopicdetailapi.ITopicDetailDataProvider;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.stats.api.StatsManager;

public class ToolAccessImpl extends AccessImpl implements ToolAccess {

    public ToolAccessImpl(MainControllerAccess access) {
        super(access);
    }

    /**
     * The same callback is registered on both list controllers so it receives scrolling in either
     * mode; unRegisterScrollListener removes it from both.
     */
    @Override
    public void registerScrollListener(InfiniteScrollCallBackImpl infiniteScrollCallBack) {
        ((VerticalController) access.findController(VerticalController.class)).registerScrollListener(infiniteScrollCallBack);
        ((HorizontalController) access.findController(HorizontalController.class)).registerScrollListener(infiniteScrollCallBack);
    }

    @Override
    public void unRegisterScrollListener(InfiniteScrollCallBackImpl infiniteScrollCallBack) {
        ((VerticalController) access.findController(VerticalController.class)).unRegisterScrollListener(infiniteScrollCallBack);
        ((HorizontalController) access.findController(HorizontalController.class)).unRegisterScrollListener(infiniteScrollCallBack);
    }

    @Nullable
    @Override
    public PageScrollMode getPageScrollMode() {
        return access.getDataProvider().resolvePageScrollMode();
    }

    @Override
    public void onPageSelected(int triggerType) {
        access.findDispatchController().onPageSelected(triggerType);

    }

    /**
     * The switch is handed to TaskController and does not change the data provider directly.
     */
    @Override
    public void switchPageScrollMode(PageScrollMode newPageMode) {
        ((TaskController) access.findController(TaskController.class)).switchPageScrollMode(newPageMode);
    }

    @Override
    public void jumpToTopicPage() {
        ComicDetailResponse data = access.getDataProvider().getCurrentComicDetail();
        // Without a current comic detail, nothing is tracked or opened. The tracking call and the
        // stats event run before the topic service is looked up, so both are recorded even when
        // ARouter returns no ITopicDetailDataProvider and no page opens.
        if (data != null) {
            DordeRoInfiniteTracker.trackComicPage(data, 0, UIUtil.getStringById(R.string.comic_detail_header_topic));
            StatsManager.INSTANCE.trackEvent(access.getMvpActivity(), "Cartoon Detail_topic detail entrance", null);
            ITopicDetailDataProvider topicDetailDataProvider = ARouter.getInstance().navigation(ITopicDetailDataProvider.class);
            if (topicDetailDataProvider != null) {
                // The topic page opens for the current comic's topic, with source value 3 and null
                // as the last argument.
                topicDetailDataProvider.openTopicDetailFromSource(access.getMvpActivity(), data.getTopic(), 3, null);
            }
        }

    }

    @Override
    public void nextComic() {
    }

    @Override
    public void prevComic() {
    }
}
