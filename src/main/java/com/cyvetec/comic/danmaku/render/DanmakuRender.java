/*
 * Holds the danmaku models and drives each frame. For every model, drawDanmakus refreshes its
 * motion range from the speed strategy and scale, asks the channel processor for a channel if it
 * is unattached, sizes and positions it once at the channel's right edge, and then hands alive,
 * measured models to the painter. removeExpired drops models that report themselves expired or
 * that are detached and outside the play-time window, posting disappearance to the main thread
 * through a Handler. The painter must be set before any model is placed or drawn; reset empties
 * the list and detaches painter, channel processor and the display and action listeners.
 */
package com.cyvetec.comic.danmaku.render;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cyvetec.client.library.danmakuapi.danmu.status.IPlayTime;
import com.cyvetec.client.library.danmakuapi.net.data.IDanmaku;
import com.cyvetec.comic.danmaku.DanmakuLog;
import com.cyvetec.comic.danmaku.DanmakuUtils;
import com.cyvetec.comic.danmaku.channel.DanmakuChannel;
import com.cyvetec.comic.danmaku.channel.IDanmakuChannelProcessor;
import com.cyvetec.comic.danmaku.data.DanmakuViewModel;
import com.cyvetec.comic.danmaku.listener.OnDanmakuActionListener;
import com.cyvetec.comic.danmaku.listener.OnDanmakuDisappearListener;
import com.cyvetec.comic.danmaku.listener.OnDanmakuDisplayListener;
import com.cyvetec.comic.danmaku.painter.IDanmakuPainter;
import com.cyvetec.comic.danmaku.speed.DefaultDanmakuSpeed;
import com.cyvetec.comic.danmaku.speed.IDanmakuSpeed;
import com.cyvetec.comic.danmaku.status.IMonitorInfo;

import java.util.ArrayList;
import java.util.List;

public class DanmakuRender {
    // 弹幕渲染器
    private IDanmakuPainter painter;
    // 渠道调度器
    private IDanmakuChannelProcessor channelProcessor;
    // 弹幕展示监听器
    private OnDanmakuDisplayListener displayListener;
    // 弹幕消失监听器
    private OnDanmakuDisappearListener disappearListener;
    // 弹幕操作监听器
    private OnDanmakuActionListener actionListener;
    // 播放状态时间模型
    private IPlayTime playTime;
    // 滑动速率计算器
    private IDanmakuSpeed speedStrategy;
    // 全部弹幕数据模型
    private List<DanmakuViewModel> danmakus = new ArrayList<>();
    // 前一帧运行时间
    private long lastFrameTime;
    // 放大比例
    private float scale;

    private final boolean debugEnabled;

    public DanmakuRender() {
        // Default speed used until setSpeedStrategy replaces it.
        speedStrategy = new DefaultDanmakuSpeed(0.181f);
        debugEnabled = DanmakuLog.isEnabled();
    }

    public void setPainter(IDanmakuPainter painter) {
        this.painter = painter;
    }

    public void setChannelProcessor(IDanmakuChannelProcessor channelProcessor) {
        this.channelProcessor = channelProcessor;
    }

    public void setDisplayListener(OnDanmakuDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    public void setDisappearListener(OnDanmakuDisappearListener disappearListener) {
        this.disappearListener = disappearListener;
    }

    public void setActionListener(OnDanmakuActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setPlayTime(IPlayTime playTime) {
        this.playTime = playTime;
    }

    public void setSpeedStrategy(IDanmakuSpeed speedStrategy) {
        this.speedStrategy = speedStrategy;
    }

    public void setScale(float scale) {
        // Passed with the speed to setMoveRange on every frame; it stays 0 until set.
        this.scale = scale;
    }

    public void setDanmakus(List<DanmakuViewModel> danmakus) {
        // The list is adopted as given, so whoever else holds it sees every add, remove and clear
        // made here.
        this.danmakus = danmakus;
    }

    /**
     * 尝试添加弹幕到集合
     */
    public boolean tryAddModel(DanmakuViewModel model) {
        // Duplicates, judged by equals, are rejected; contains scans the whole list.
        if (danmakus == null || danmakus.contains(model)) return false;

        // Temporary models skip motion and channel assignment and go right after the leading run
        // of attached models.
        if (model.isTemporary()) {
            model.setAlive(true);
            insertModel(model);
            return true;
        }

        updateMotion(model);
        assignChannel(model);
        // With no free channel the model is rejected, not alive and not in the list, though its
        // motion range was already set.
        if (!model.isAttached()) return false;

        model.setAlive(true);
        placeInChannel(model);
        // Checked again because placeInChannel runs the display listener before this point.
        if (danmakus == null) return false;
        danmakus.add(model);
        return true;
    }

    /**
     * 插入弹幕
     */
    private void insertModel(DanmakuViewModel model) {
        if (danmakus.isEmpty()) {
            danmakus.add(model);
        } else {
            // Index of the last model in the leading attached run: for [attached, attached,
            // unattached] it is 1 and the insert goes to 2; if the first model is unattached it is
            // -1 and the insert goes to 0.
            int i = findInsertIndex();
            danmakus.add(i + 1, model);
        }
    }

    /**
     * 查找插入index值
     */
    private int findInsertIndex() {
        int index = -1;
        for (DanmakuViewModel m : danmakus) {
            if (m.isAttached()) {
                index++;
            } else {
                break;
            }
        }
        return index;
    }

    /**
     * 将弹幕放置到渠道上
     */
    private void placeInChannel(DanmakuViewModel model) {
        // Each model is measured once; a model without a channel, or with no processor set, is
        // skipped and retried on the next frame from drawDanmakus.
        if (model.measured || model.channelIndex < 0 || channelProcessor == null) return;

        String text = model.danmaku.getContent();
        DanmakuChannel channel = channelProcessor.getChannel(model.channelIndex);
        if (channel == null) return;

        // Starts at the channel's right edge so it scrolls in from the right.
        model.left = channel.width;
        // Null content leaves right, top and bottom as they were but still marks the model
        // measured; e.g. text 120×30 with paddings 8, 8, 4, 4 gives width 136 and height 38.
        if (text != null) {
            int[] textSize = painter.measureText(text);
            int width = model.paddingLeft + textSize[0] + model.paddingRight;
            model.right = model.left + width;
            int height = model.paddingTop + textSize[1] + model.paddingBottom;
            model.top = channel.topY;
            model.bottom = channel.topY + height;
        }
        model.measured = true;

        // Fires once per model, at placement, on whatever thread is adding or drawing.
        if (displayListener != null) {
            displayListener.onDanmakuDisplay(model.danmaku);
        }

        if (debugEnabled && playTime instanceof IMonitorInfo) {
            ((IMonitorInfo) playTime).getMonitorInfo().setPendingPlayTime(model.getPlayTime());
        }
    }

    // 在主线程通知弹幕消失
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only messages posted by removeExpired carry this code; the listener is read at
            // delivery, so one set to null after posting drops the notice.
            if (msg.what == 31343
                    && disappearListener != null
                    && msg.obj instanceof IDanmaku) {
                disappearListener.onDanmakuDisappear((IDanmaku) msg.obj);
            }
        }
    };

    /**
     * 移动
     */
    private void updateMotion(DanmakuViewModel model) {
        // Recomputed on every call, so speed or scale changes affect models already on screen.
        model.setMoveRange(speedStrategy.getSpeed(model.danmaku), scale);
    }

    /**
     * 分配渠道
     */
    private void assignChannel(DanmakuViewModel model) {
        // Models that are already attached keep their channel.
        if (model.isAttached() || model == null || channelProcessor == null) return;

        DanmakuChannel channel = channelProcessor.findChannel(model);
        if (channel == null || channel.index < 0) {
            return;
        }
        // The channel records this model as its rightDanmaku, and the model records the channel
        // index that placeInChannel uses to look the channel up.
        channel.rightDanmaku = model;
        model.attach();
        model.channelIndex = channel.index;
    }

    /**
     * 绘制弹幕
     */
    public void drawDanmakus(Canvas canvas) {
        if (danmakus == null) return;

        // Iterates the live list, so it must not be changed during the loop; with an ArrayList, a
        // change throws ConcurrentModificationException.
        for (DanmakuViewModel model : danmakus) {
            updateMotion(model);
            assignChannel(model);
            placeInChannel(model);

            // Placed models the painter has retired are skipped.
            if (model.isAlive() && model.measured) {
                painter.draw(canvas, model);
            }
        }

        if (debugEnabled && playTime instanceof IMonitorInfo) {
            // Frame interval for monitoring; the first frame after a reset only records the time,
            // because lastFrameTime is then 0.
            long renderTime = System.currentTimeMillis();
            long diffTime = renderTime - lastFrameTime;
            if (lastFrameTime > 0) {
                ((IMonitorInfo) playTime).getMonitorInfo().setRender(diffTime, 0);
            }
            lastFrameTime = renderTime;
        }
    }

    /**
     * 移除不在视频区的弹幕
     */
    public void removeExpired() {
        if (danmakus == null) return;

        // Iterates over a snapshot, since removeModel removes from the list itself.
        for (DanmakuViewModel model : new ArrayList<>(danmakus)) {
            if (model.isExpired()) {
                // The disappear notice goes only to expired models not already dead, and it is
                // posted to the main looper so the listener runs on the main thread.
                if (disappearListener != null && !model.isDead()) {
                    handler.obtainMessage(31343, model.danmaku)
                            .sendToTarget();
                }
                removeModel(model);
            } else if (isExpired(model)) {
                removeModel(model);
            }
        }
    }

    private void removeModel(DanmakuViewModel model) {
        danmakus.remove(model);
        // The action listener hears about every removal, of either kind.
        if (actionListener != null) {
            actionListener.onDanmakuAction(model);
        }
    }

    /**
     * 是否已过期(滑出视频区)
     */
    private boolean isExpired(DanmakuViewModel model) {
        // Needs a play time; attached and temporary models never expire by window.
        return playTime != null
                && !model.isAttached()
                && !model.isTemporary()
                && !DanmakuUtils.isWithinWindow(playTime, model);
    }

    /**
     * 清除/重置数据
     */
    public void reset() {
        lastFrameTime = 0;
        // Cleared in place, so a list given to setDanmakus is emptied for its owner too; speed
        // strategy, play time, scale and disappear listener stay set.
        danmakus.clear();
        painter = null;
        channelProcessor = null;
        displayListener = null;
        actionListener = null;
        // Drops disappear notices still waiting on the main thread.
        handler.removeCallbacksAndMessages(null);
    }
}
