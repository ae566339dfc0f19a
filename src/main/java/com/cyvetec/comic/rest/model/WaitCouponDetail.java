/*
 * Holds the nested "wait" object of a wait coupon as Gson maps it: an int wait time, an int
 * percentage, a long millisecond value and a speed-up flag. Only the time and the percentage have
 * setters, so the millisecond value and the flag change only through parsing.
 */
package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

public class WaitCouponDetail extends BaseModel {
    @SerializedName("wait_time") private int totalTime;
    @SerializedName("wait_percentage") private int waitPercent;
    @SerializedName("wait_millis") private long waitTimeMillis;
    @SerializedName("is_speedup_available") private boolean isSpeedupAvailable;

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setWaitPercent(int waitPercent) {
        this.waitPercent = waitPercent;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getWaitPercent() {
        return waitPercent;
    }

    public long getWaitTimeMillis() {
        return waitTimeMillis;
    }

    public boolean isSpeedupAvailable() {
        return isSpeedupAvailable;
    }
}
