package com.cyvetec.comic.infinitecomic.controller.access;

import com.cyvetec.comic.comicdetails.model.PageScrollMode;
import com.cyvetec.comic.infinitecomic.scroll.InfiniteScrollCallBackImpl;
import com.cyvetec.librarybase.controller.access.IFeatureAccess;

/**
 * What the tool feature reaches: the list scroll callbacks, the page scroll mode and comic switching.
 */
public interface ToolAccess extends IFeatureAccess {
    void registerScrollListener(InfiniteScrollCallBackImpl infiniteScrollCallBack);

    void unRegisterScrollListener(InfiniteScrollCallBackImpl infiniteScrollCallBack);

    PageScrollMode getPageScrollMode();

    void onPageSelected(int triggerType);

    void switchPageScrollMode(PageScrollMode newPageMode);

    void jumpToTopicPage();

    void nextComic();

    void prevComic();

}
