/*
 * Event for loading a day's recommendation, carrying a day id, a score and a position set through
 * chained setters.
 */
package com.cyvetec.comic.event;

import com.cyvetec.library.businessbase.event.BaseEvent;

public class HomeDayDynamicRecLoadEvent extends BaseEvent {
    private long dayId;
    private int score;
    private int position;

    public static HomeDayDynamicRecLoadEvent create() {
        return new HomeDayDynamicRecLoadEvent();
    }

    public HomeDayDynamicRecLoadEvent setScore(int score) {
        this.score = score;
        return this;
    }

    public HomeDayDynamicRecLoadEvent setDayId(long dayId) {
        this.dayId = dayId;
        return this;
    }

    public HomeDayDynamicRecLoadEvent setPosition(int position) {
        this.position = position;
        return this;
    }

    public long getDayId() {
        return dayId;
    }

    /**
     * The score must be strictly above 90: a score of 91 counts as high, but 90 does not.
     */
    public boolean isHighScore() {
        return score > 90;
    }
}
