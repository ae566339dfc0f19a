package com.cyvetec.comic.danmaku.data;

import com.cyvetec.client.library.danmakuapi.net.data.IDanmaku;

/**
 * 管理弹幕数据的基础接口
 */

public interface IDataCenter {

    /**
     * 获取缓存集合中的最后一条弹幕
     */
    IDanmaku getLast();

    /**
     * 移除当前弹幕
     */
    void removeDanmaku(IDanmaku danmaku);

    /**
     * 缓存集合是否空
     */
    boolean isEmpty();
}
