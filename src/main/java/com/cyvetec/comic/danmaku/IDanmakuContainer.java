/*
 * Contract between the render loop, the menu and the view that draws danmaku. On each dispatch the
 * render event checks isReadyToRender, calls prepareFrame, reads getShowingDanmakuSize, offers a
 * danmaku through tryShowDanmaku and then waits in waitForFrame.
 */
package com.cyvetec.comic.danmaku;

import android.content.Context;

import com.cyvetec.client.library.danmakuapi.danmu.status.IPlayTime;
import com.cyvetec.client.library.danmakuapi.net.data.IDanmaku;
import com.cyvetec.comic.danmaku.data.DanmakuViewModel;

public interface IDanmakuContainer {
    void addDanmaku(DanmakuViewModel model);

    void prepareFrame();

    /**
     * Returning false leaves the danmaku in the data center, so it is offered again on the next
     * dispatch.
     */
    boolean tryShowDanmaku(IDanmaku danmaku);

    /**
     * 是否可以进行渲染
     */
    boolean isReadyToRender();

    /**
     * 清空操作
     */
    void clearDanmaku();

    void waitForFrame() throws InterruptedException;

    void invalidateDanmaku();

    /**
     * 上下文
     */
    Context getContext();

    /**
     * 正在显示的弹幕数量
     */
    int getShowingDanmakuSize();

    void setPlayTime(IPlayTime playTime);
}
