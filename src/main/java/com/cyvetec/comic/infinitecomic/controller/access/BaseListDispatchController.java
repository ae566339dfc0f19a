/*
 * Contract for the controller that drives the comic list. It positions the list on a topic,
 * reports whether the list sits at the top or the bottom, and fills it with initial, preloaded,
 * recommendation and post-card data. It also exposes the adapter and the visible items. Scroll
 * callbacks are attached and detached through a register and unregister pair that take the same
 * callback type.
 */
package com.cyvetec.comic.infinitecomic.controller.access;

import com.cyvetec.comic.comment.model.ComicCommentFloorsResponse;
import com.cyvetec.comic.infinitecomic.model.SkipToParams;
import com.cyvetec.comic.infinitecomic.model.ViewItemData;
import com.cyvetec.comic.infinitecomic.model.VisibleViewItem;
import com.cyvetec.comic.infinitecomic.scroll.InfiniteScrollCallBackImpl;
import com.cyvetec.comic.infinitecomic.view.adapter.BaseComicInfiniteAdapter;
import com.cyvetec.comic.rest.model.API.ComicRecommendResponse;

import java.util.List;

public interface BaseListDispatchController {
    /**
     * 移动到指定位置
     */
    public void skipTargetPosition(final long newTopicId, SkipToParams skipToParams);

    /**
     * 是否滚动到顶部
     */
    public boolean isAtTop();

    /**
     * 是否滚到到底部
     */
    public boolean isAtBottom();

    /**
     * 强制改变显示Mode
     */
    public void changePageMode();

    /**
     * 获取当前显示的Item
     */
    public List<VisibleViewItem> getVisibleItems();

    /**
     * 是否允许双击
     */
    public void enableZoom(boolean enableZoom);

    /**
     * 初始化列表数据
     */
    public void initComicRvData(long topicId, List<ViewItemData> itemDataList, ComicCommentFloorsResponse comicCommentFloorsResponse);

    /**
     * 添加预加载数据
     */
    void addPreLoadData(int position, long newTopicId, long oldTopicId, List<ViewItemData> list, ComicCommentFloorsResponse comicCommentFloorsResponse);

    /**
     * Adds recommendation data for the given topic id; unlike the other loaders it takes a
     * response object rather than an item list.
     */
    void addRecommendData(long topicId, ComicRecommendResponse response);

    /**
     * 注册监听器
     */
    void registerScrollListener(InfiniteScrollCallBackImpl infiniteScrollCallBackImpl);

    /**
     * 注销监听器
     */
    public void unRegisterScrollListener(InfiniteScrollCallBackImpl infiniteScrollCallBackImpl);

    public void onPageSelected(int presentPosition);

    /**
     * 获取当前显示页码数
     */
    public int[] getVisibleComicImageItemPositions();

    /**
     * 获取adapter
     */
    public BaseComicInfiniteAdapter getAdapter();

    /**
     * Takes the same topic id and item list as initComicRvData, but no comment floors response.
     */
    void initPostCard(long topicId, List<ViewItemData> itemDataList);
}
