/*
 * A carousel state event filled through chained setters after obtain. It carries an auto-play
 * flag, a position and a state that is either 0 or STATE_PLAYING.
 */
package com.cyvetec.comic.business.find.recmd2.event;

import com.cyvetec.library.businessbase.event.BaseEvent;

/**
 * 轮播状态变更事件
 */
public class CarouseStateChangeEvent extends BaseEvent {
    private boolean autoPlay = false;
    private int position = 0;
    private int state = 0;

    public static int STATE_PLAYING = 1;
    public static int STATE_PAUSED = 2;

    /**
     * Each call returns a new instance; nothing is pooled or reset.
     */
    public static CarouseStateChangeEvent obtain() {
        return new CarouseStateChangeEvent();
    }

    public CarouseStateChangeEvent setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public CarouseStateChangeEvent setPosition(int position) {
        this.position = position;
        return this;
    }

    public CarouseStateChangeEvent setPlaying() {
        this.state = STATE_PLAYING;
        return this;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public int getPosition() {
        return position;
    }

    /**
     * True only after setPlaying; a newly obtained event reports false because state starts at 0.
     */
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }
}
