/*
 * Tracks the danmaku layer's playback state as a small state machine guarded by the instance lock,
 * alongside play time, duration, data source and a MonitorInfo. Each transition method logs the
 * prior state when logging is on, moves to the new PlayStatus only from the states its switch
 * lists, and returns whether it moved, so callers can ignore repeated or out-of-order requests.
 * prepare resets the monitor info, and toString hands this object to it for a description.
 */
package com.cyvetec.comic.danmaku;

import com.cyvetec.comic.danmaku.monitor.MonitorInfo;
import com.cyvetec.comic.danmaku.status.IPlayerInfo;
import com.cyvetec.comic.danmaku.status.PlayStatus;

public final class PlayerInfo implements IPlayerInfo{
    /** 当前状态 */
    private PlayStatus status = PlayStatus.NODE;

    /** 视频总长度 */
    private long duration = 0;
    /** 当前播放的时间 */
    private long playTime = 0;
    private String dataSource;

    private final MonitorInfo monitorInfo;

    public PlayerInfo(){
        monitorInfo = new MonitorInfo();
    }

    @Override
    public synchronized PlayStatus getStatus() {
        return status;
    }

    synchronized boolean isPlaying(){
        return status == PlayStatus.PLAYING;
    }

    /**
     * Only from NODE or STOP; a second prepare while PREPARED returns false and leaves the monitor
     * info untouched.
     */
    synchronized boolean prepare(){
        if(DanmakuLog.isEnabled()){
            DanmakuLog.log("PlayerInfo", "prepare, beforeStatus: ", status);
        }
        switch (status){
            case NODE:
            case STOP:
                status = PlayStatus.PREPARED;
                monitorInfo.reset();
                return true;
        }
        return false;
    }

    /**弹幕层被隐藏*/
    synchronized boolean hide(){
        if(DanmakuLog.isEnabled()){
            DanmakuLog.log("PlayerInfo", "hide, beforeStatus: ", status);
        }
        switch (status){
            case PREPARED:
            case PLAYING:
            case PAUSED:
                status = PlayStatus.HIDE;
                return true;
        }
        return false;
    }
    /**弹幕重新被显示*/
    synchronized boolean reshow(){
        if(DanmakuLog.isEnabled()){
            DanmakuLog.log("PlayerInfo", "reshow, beforeStatus: ", status);
        }
        switch (status){
            case HIDE:
                status = PlayStatus.PLAYING;
                return true;
        }
        return false;
    }

    synchronized boolean pause(){
        if(DanmakuLog.isEnabled()){
            DanmakuLog.log("PlayerInfo", "pause, beforeStatus: ", status);
        }
        switch (status){
            case PLAYING:
                status = PlayStatus.PAUSED;
                return true;
        }
        return false;
    }
    /**
     * From PREPARED this acts as the first start.
     */
    synchronized boolean resume(){
        if(DanmakuLog.isEnabled()){
            DanmakuLog.log("PlayerInfo", "resume, beforeStatus: ", status);
        }
        switch (status){
            case PREPARED:
            case PAUSED:
                status = PlayStatus.PLAYING;
                return true;
        }
        return false;
    }

    /**
     * Every state but NODE and STOP moves to STOP, HIDE included; play time and duration are left
     * as they are.
     */
    synchronized boolean stop(){
        if(DanmakuLog.isEnabled()){
            DanmakuLog.log("PlayerInfo", "stop, beforeStatus: ", status);
        }
        switch (status){
            case PREPARED:
            case PLAYING:
            case PAUSED:
            case HIDE:
                status = PlayStatus.STOP;
                return true;
        }
        return false;
    }

    @Override
    public synchronized long getPlayTime() {
        return playTime;
    }
    synchronized void setPlayTime(long playTime){
        this.playTime = playTime;
    }

    @Override
    public synchronized long getDuration() {
        return duration;
    }
    synchronized void setDuration(long duration){
        this.duration = duration;
    }

    synchronized void setDataSource(String dataSource){
        this.dataSource = dataSource;
    }
    @Override
    public synchronized String getDataSource() {
        return dataSource;
    }

    @Override
    public MonitorInfo getMonitorInfo() {
        return monitorInfo;
    }

    @Override
    public synchronized String toString(){
        // describe runs while this lock is held; Java locks are reentrant, so it can call the
        // synchronized getters.
        return monitorInfo.describe(this);
    }
}
