/*
 * Render-loop step that moves at most one danmaku per dispatch from the data center into the
 * container and reports how long to wait before the next call. dispatch returns false once the
 * container is gone or not ready, or the thread was interrupted. Otherwise it prepares a frame,
 * shows or drops the latest danmaku, and blocks in waitForFrame when anything is on screen. With
 * logging enabled, it updates PlayerInfo monitor counters when the play time object is a
 * PlayerInfo.
 */
package com.cyvetec.comic.danmaku;

import com.cyvetec.client.library.danmakuapi.danmu.status.IPlayTime;
import com.cyvetec.client.library.danmakuapi.net.data.IDanmaku;
import com.cyvetec.comic.danmaku.data.IDataCenter;
import com.cyvetec.comic.danmaku.dispatcher.IDispatchEvent;

import java.lang.ref.WeakReference;

/**
 * Desc  弹幕渲染事件<br/>
 */
class DanmakuRendDriveEvent implements IDispatchEvent {
    private final IPlayTime playTime;
    private final IDataCenter dataCenter;
    private long delay;
    /**
     * Held weakly so the event does not keep the container alive. It is cleared on interruption or
     * release, after which dispatch returns false.
     */
    private WeakReference<IDanmakuContainer> containerRef;
    private PlayerInfo playerInfo;

    public DanmakuRendDriveEvent(IPlayTime playTime, IDataCenter dataCenter, IDanmakuContainer container) {
        containerRef = new WeakReference<>(container);
        this.playTime = playTime;
        this.dataCenter = dataCenter;
    }

    @Override
    public int getEventType() {
        return 1001;
    }

    @Override
    public boolean dispatch() {
        IDanmakuContainer container = containerRef == null ? null : containerRef.get();
        // An interrupted thread drops the container for good, so this dispatch and every later one
        // returns false.
        if (Thread.currentThread().isInterrupted()) {
            if (containerRef != null) {
                containerRef.clear();
                containerRef = null;
            }

            container = null;
        }

        if (container == null
                || !container.isReadyToRender()
                || dataCenter == null
                || playTime == null) {
            return false;
        }

        boolean logEnabled = DanmakuLog.isEnabled();
        container.prepareFrame();
        boolean render = container.getShowingDanmakuSize() > 0;

        if (dataCenter.isEmpty()) {
            // With nothing queued, poll again at once while danmaku are still on screen, or after
            // 100 when the screen is empty.
            delay = render ? 0 : 100;
        } else {
            delay = 0;

            final IDanmaku danmaku = dataCenter.getLast();
            if (danmaku != null) {
                // Inside the window, the danmaku is removed only if the container accepts it; a
                // refused one stays last and is offered again on the next dispatch. A danmaku
                // outside the window is removed without being shown.
                if (DanmakuUtils.isWithinWindow(playTime, danmaku)) {
                    if (container.tryShowDanmaku(danmaku)) {
                        dataCenter.removeDanmaku(danmaku);
                        if (logEnabled) {
                            onFrameRendered();
                        }
                        render = true;
                    }
                } else {
                    dataCenter.removeDanmaku(danmaku);
                    if (logEnabled) {
                        onFrameDropped();
                    }
                }
            }
        }

        if (logEnabled) {
            reportShowingCount(container);
            DanmakuLog.log("DanmakuRendDriveEvent", "dispatch");
        }

        // Waits only when something is on screen. An interruption here drops the container, so the
        // next dispatch returns false.
        if (render) {
            try {
                container.waitForFrame();
            } catch (InterruptedException e) {
                if (containerRef != null) {
                    containerRef.clear();
                    containerRef = null;
                }

                e.printStackTrace();
            }
        }

        return true;
    }

    @Override
    public long getDelay() {
        return delay;
    }

    @Override
    public void release() {
        if (containerRef != null) {
            containerRef.clear();
            containerRef = null;
        }
    }

    /**
     * The PlayerInfo cast is done once and cached. If playTime is not a PlayerInfo, these counters
     * are never updated.
     */
    private void onFrameDropped() {
        if (playerInfo == null) {
            if (playTime instanceof PlayerInfo) {
                playerInfo = (PlayerInfo)playTime;
                playerInfo.getMonitorInfo().countRenderRemoved();
            }
        } else {
            playerInfo.getMonitorInfo().countRenderRemoved();
        }
    }

    private void onFrameRendered() {
        if (playerInfo == null) {
            if (playTime instanceof PlayerInfo) {
                playerInfo = (PlayerInfo)playTime;
                playerInfo.getMonitorInfo().countRenderShowed();
            }
        } else {
            playerInfo.getMonitorInfo().countRenderShowed();
        }
    }

    private void reportShowingCount(IDanmakuContainer container) {
        if (playerInfo == null) {
            if (playTime instanceof PlayerInfo) {
                playerInfo = (PlayerInfo)playTime;
                playerInfo.getMonitorInfo().setShowing(container.getShowingDanmakuSize());
            }
        } else {
            playerInfo.getMonitorInfo().setShowing(container.getShowingDanmakuSize());
        }
    }
}
