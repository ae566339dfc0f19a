/*
 * Lets the vertical list reach other controllers: read-progress and comic-change calculations go
 * to ReadProgressController, and the vertical-flip notice goes to ToolController. The latest
 * scroll info is stored in the shared data provider, so other code that reads the provider sees
 * it.
 */
package com.cyvetec.comic.infinitecomic.controller.access.impl;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyvetec.comic.infinitecomic.ComicInfiniteDataProvider;
import com.cyvetec.comic.infinitecomic.controller.ReadProgressController;
import com.cyvetec.comic.infinitecomic.controller.ToolController;
import com.cyvetec.comic.infinitecomic.controller.access.MainControllerAccess;
import com.cyvetec.comic.infinitecomic.controller.access.VerticalAccess;
import com.cyvetec.comic.infinitecomic.scroll.ScrollInfo;

/**
 * 纵向滑动Access
 *
 */

public class VerticalAccessImpl extends AccessImpl implements VerticalAccess {

    public VerticalAccessImpl(MainControllerAccess access) {
        super(access);
    }

    /**
     * 计算阅读进度
     * @param scrollInfo 滑动信息
     * @param direction 滑动方向
     */
    @Override
    public void calculateReadProgress(ScrollInfo scrollInfo, boolean direction) {
        ((ReadProgressController) access.findController(ReadProgressController.class)).calculateReadProgress(
                scrollInfo, direction);
    }

    /**
     * 阅读进度计算漫画发生变化
     * @param scrollInfo 滑动信息
     * @param layoutManager 布局管理器
     */
    @Override
    public void calculateReadComicChange(ScrollInfo scrollInfo, LinearLayoutManager layoutManager) {
        ((ReadProgressController) access.findController(ReadProgressController.class)).calculateReadComicChange(scrollInfo, layoutManager);
    }

    @Override
    public void showNeedVerticalFlipAutoDismiss(boolean needVerticalFlip,String title) {
        ((ToolController) access.findController(ToolController.class)).showNeedVerticalFlipAutoDismiss(title);
    }

    /**
     * Each call replaces the scroll info held in the shared provider; nothing else happens here,
     * so any reaction to the new value is left to code that reads the provider.
     */
    @Override
    public void updateScrollInfo(ScrollInfo scrollInfo) {
        ComicInfiniteDataProvider dp = access.getDataProvider();
        dp.setScrollInfo(scrollInfo);
    }

}
