/*
 * Collects danmaku playback statistics and formats them as an HTML report in describe(). The
 * statistics cover the server fetch range and sizes, cache counts, render counts and timing, and
 * display and channel sizes. Nearly all setters and counters are synchronized, as is describe(),
 * which reads them together and reuses one builder. setTimeRange() records the time of the first
 * request, and getElapsedTime() and describe() measure per-second averages from it. reset() clears
 * the counters and that start time. It leaves the display size, channel size, move distance and
 * last delay unchanged.
 */
package com.cyvetec.comic.danmaku.monitor;

import android.os.SystemClock;

import com.cyvetec.comic.danmaku.DanmakuLog;
import com.cyvetec.comic.danmaku.PlayerInfo;

/***
 * <p>
 * 检测播放性能工具类
 * </p>
 */
public final class MonitorInfo {
    /**
     * Reused for every report, which is why describe() is synchronized and empties it before
     * appending.
     */
    private final StringBuilder builder;
    private long totalSize;
    private long time;
    private int size;
    private long start, end;
    /**
     * Play time recorded by setPendingPlayTime(); describe() turns it into delay once and then
     * zeroes it.
     */
    private long pendingPlayTime;
    /**
     * Last computed delay; it carries over between reports and reset() does not clear it.
     */
    private long delay;
    private float refreshRate;
    private int width, height;
    private int moveSpace;
    private long rendTime;
    private long startTime;
    private int channelWidth, channelHeight;
    private int serverEliminated;
    private int cacheSize, cacheSuccess, cacheEliminated, cacheTotal;
    private int showing, renderRemoved, renderShowed;

    public MonitorInfo() {
        builder = new StringBuilder();
        builder.ensureCapacity(300);
    }

    /**
     * 设置去服务器获取弹幕的时间范围
     *
     * @param start
     * @param end
     */
    public synchronized void setTimeRange(long start, long end) {
        this.start = start;
        this.end = end;
        // Only the first call after construction or reset() sets startTime, so elapsed time and
        // averages count from the first request.
        if (this.startTime <= 0) {
            this.startTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * 记录每次访问服务器结束的数据
     *
     * @param size
     * @param time
     */
    public synchronized void recordResponse(int size, long time) {
        // This method and addTotal() both accumulate into totalSize, while size and time keep only
        // the latest response.
        this.totalSize += size;
        this.size = size;
        this.time = time;
    }

    /**
     * 记录总数
     */
    public synchronized void addTotal(int size) {
        this.totalSize += size;
    }

    /**
     * 获取总数
     *
     * @return
     */
    public synchronized long getTotalSize() {
        return totalSize;
    }

    /**
     * 记录被剔除的弹幕数
     */
    public synchronized void countServerEliminated() {
        serverEliminated++;
    }

    /**
     * 设置缓存大小
     *
     * @param size
     */
    public synchronized void setCacheSize(int size) {
        this.cacheSize = size;
    }

    /**
     * 增加缓存加载总数
     *
     * @param size 数量
     */
    public synchronized void addCacheTotal(int size) {
        this.cacheTotal += size;
    }

    /**
     * 增加显示移除总数
     */
    public synchronized void countRenderRemoved() {
        this.renderRemoved += 1;
    }

    /**
     * 增加弹幕显示的数量
     */
    public synchronized void countRenderShowed() {
        this.renderShowed += 1;
    }

    /**
     * 设置屏幕显示弹幕的数量
     *
     * @param num
     */
    public synchronized void setShowing(int num) {
        this.showing = num;
    }

    /**
     * 缓存加载弹幕成功
     */
    public synchronized void countCacheSuccess() {
        this.cacheSuccess++;
    }

    /**
     * 缓存加载弹幕被剔除
     */
    public synchronized void countCacheEliminated() {
        this.cacheEliminated += 1;
    }

    /**
     * 设置展示屏幕的信息
     *
     * @param width  宽度
     * @param height 高度
     */
    public void setDisplay(int width, int height, float refreshRate) {
        this.width = width;
        this.height = height;
        this.refreshRate = truncate(refreshRate);
    }

    /**
     * 设置最后一次Render耗时
     *
     * @param time      耗时（毫秒）
     * @param moveSpace 移动距离
     */
    public synchronized void setRender(long time, int moveSpace) {
        this.rendTime = time;
        this.moveSpace = moveSpace;
    }

    /**
     * 设置弹幕显示区域
     *
     * @param width
     * @param height
     */
    public synchronized void setChannelSize(int width, int height) {
        this.channelWidth = width;
        this.channelHeight = height;
    }

    /**
     * 设置延迟播放的时间
     *
     * @param playTime
     */
    public synchronized void setPendingPlayTime(long playTime) {
        this.pendingPlayTime = playTime;
    }


    /**
     * 记录弹幕上的操作
     *
     * @param danmakuId 弹幕id
     * @param action    操作
     */
    public void recordAction(int danmakuId, int action) {
        DanmakuLog.log("MonitorInfo", "action: ", action, ", danmakuId: ", danmakuId);
    }

    /**
     * 自第一次请求起经过的时间，未请求时为0
     */
    public synchronized long getElapsedTime() {
        // Example: startTime 10,000 and now 12,500 gives 2,500 ms.
        return startTime <= 0 ? 0 : SystemClock.elapsedRealtime() - startTime;
    }

    /**
     * 重置数据
     */
    public synchronized void reset() {
        // Width, height, refreshRate, channel sizes, moveSpace and delay are not touched here.
        this.startTime = 0;
        this.totalSize = 0;
        this.start = this.end = this.time = 0;
        this.size = 0;
        this.serverEliminated = 0;

        this.cacheSize = 0;
        this.cacheSuccess = 0;
        this.cacheEliminated = 0;
        this.cacheTotal = 0;
        this.rendTime = 0;
        this.showing = 0;
        this.renderRemoved = 0;
        this.renderShowed = 0;
        this.pendingPlayTime = 0;
    }

    private static final float truncate(float x) {
        // The float is cast to int before the arithmetic, so 59.94 yields 59 and the result is
        // always a whole number.
        return (int) x * 100 / 100;
    }

    @Override
    public String toString() {
        return describe(null);
    }

    /**
     * 生成详情
     *
     * @param playerInfo
     * @return
     */
    public synchronized String describe(PlayerInfo playerInfo) {
        float duration;
        boolean unstart;
        // Duration is the number of seconds since the first request; before any request it is 1
        // and every avg prints 0.
        if (startTime > 0) {
            unstart = false;
            duration = (SystemClock.elapsedRealtime() - startTime) * 1.0f / 1000;
        } else {
            unstart = true;
            duration = 1;
        }
        if (builder.length() > 0) {
            builder.setLength(0);
        }
        if (playerInfo != null) {
            builder.append("<font color='green'>Player:</font><br>");
            builder.append("&nbsp;&nbsp;status: ").append(playerInfo.getStatus());
            builder.append(", targetId: ").append(playerInfo.getDataSource()).append("<br>");
            builder.append("&nbsp;&nbsp;duration: ").append(playerInfo.getDuration()).append("ms");
            builder.append(", playTime: ").append(playerInfo.getPlayTime()).append("ms");
            // Delay is the current play time minus the pending play time: for example, 5,300 minus
            // 5,000 gives 300 ms. Because pendingPlayTime is then cleared, later reports repeat
            // 300 until a new pending time is set.
            if (pendingPlayTime > 0) {
                this.delay = playerInfo.getPlayTime() - this.pendingPlayTime;
                this.pendingPlayTime = 0;
            }
            builder.append(", delay: ").append(delay).append("ms");
            builder.append("<br>");
        }
        builder.append("<font color='green'>Display:</font><br>");
        builder.append("&nbsp;&nbsp;width: ").append(width).append("px");
        builder.append(", height: ").append(height).append("px");
        builder.append(", refreshRate: ").append(refreshRate).append("Hz");

        builder.append("<br><font color='green'>Server:</font><br>");
        builder.append("&nbsp;&nbsp;start=").append(start).append("ms");
        builder.append(", end=").append(end).append("ms");
        builder.append(", size=").append(size);
        builder.append(", time=").append(time).append("ms");
        builder.append("<br>&nbsp;&nbsp;eliminate=").append(serverEliminated);
        builder.append(", total=").append(totalSize);
        // The avg is 0 when nothing has started or there is no player info; when play time is past
        // the duration no avg value is written and only the unit follows.
        if (unstart) {
            builder.append(", avg=").append(0f);
        } else if (playerInfo == null) {
            builder.append(", avg=").append(0f);
        } else if (playerInfo.getPlayTime() <= playerInfo.getDuration()) {
            // Example: a totalSize of 600 after 20 seconds prints 30 per second.
            builder.append(", avg=").append(totalSize * 1.0f / duration);
        }
        builder.append("p/s");

        builder.append("<br><font color='green'>Cache:</font><br>");
        builder.append("&nbsp;&nbsp;size=").append(cacheSize);
        builder.append(", success=").append(cacheSuccess);
        builder.append(", eliminate=").append(cacheEliminated);
        builder.append(", total=").append(cacheTotal);
        if (unstart) {
            builder.append(", avg=").append(0f);
        } else if (playerInfo == null) {
            builder.append(", avg=").append(0f);
        } else if (playerInfo.getPlayTime() <= playerInfo.getDuration()) {
            builder.append(", avg=").append(cacheTotal * 1.0f / duration);
        }
        builder.append("p/s");

        builder.append("<br><font color='green'>Render:</font><br>");
        builder.append("&nbsp;&nbsp;channelWidth=").append(channelWidth).append("px");
        builder.append(", channelHeight=").append(channelHeight).append("px");
        builder.append("<br>&nbsp;&nbsp;showing=").append(showing);
        builder.append(", remove=").append(renderRemoved);
        builder.append(", showed=").append(renderShowed);

        builder.append("<br>&nbsp;&nbsp;moveSpace=").append(moveSpace).append("px");
        builder.append(", rendTime=").append(rendTime).append("ms");
        // Converts the last frame's move over its render time to px per second: 4 px in 16 ms
        // gives 250 px/s; a zero render time prints 0.
        builder.append(", speed=").append(rendTime > 0 ? moveSpace / (rendTime * 1.0f / 1000) : 0).append("px/s");
        if (unstart) {
            builder.append(", avg=").append(0f);
        } else if (playerInfo == null) {
            builder.append(", avg=").append(0f);
        } else if (playerInfo.getPlayTime() <= playerInfo.getDuration()) {
            builder.append(", avg=").append(renderShowed * 1.0f / duration);
        }
        builder.append("p/s");
        return builder.toString();
    }
}
