/*
 * Callbacks for the outcome of each menu action. success tells whether the request completed, and
 * exception is null on success and set on failure.
 */
package com.cyvetec.comic.danmaku;

import com.cyvetec.client.library.danmakuapi.danmu.exception.DanmakuException;
import com.cyvetec.client.library.danmakuapi.net.data.IDanmaku;

/**
 * Desc  弹幕菜单行为事件<br/>
 */
public interface DanmakuMenuActionListener {
    void onMenuLike(boolean success, IDanmaku danmaku, DanmakuException exception);

    void onMenuDisdain(boolean success, IDanmaku danmaku, DanmakuException exception);

    void onMenuDelete(boolean success, IDanmaku danmaku, DanmakuException exception);
}
