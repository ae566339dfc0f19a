/*
 * Holds the counters for one looped item: a play count, the launch count and date string at which
 * it was recorded, and a clicked flag. It also offers checks that tell whether that record comes
 * from another day or another launch.
 */
package com.cyvetec.comic.business.home;

import android.text.TextUtils;

import com.cyvetec.library.businessbase.util.DateUtil;

public class LoopTimes {
    private int playTimes;
    private int launchTimes;
    private String datetime;
    private boolean isClicked;

    public int getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(int playTimes) {
        this.playTimes = playTimes;
    }

    public void setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("playTimes: ").append(playTimes);
        sb.append(", launchTimes: ").append(launchTimes);
        sb.append(", datetime: '").append(datetime).append('\'');
        sb.append(", isClicked: ").append(isClicked);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Expired when no date is stored or when it differs from DateUtil.getTodayDate() by string
     * equality, so the stored value must use the same format.
     */
    public boolean isExpired() {
        if (TextUtils.isEmpty(datetime)) {
            return true;
        }
        final String todayDateTime = DateUtil.getTodayDate();
        return !datetime.equals(todayDateTime);
    }

    /**
     * True when the stored launch count is not the given one; for example, stored 5 against 6
     * gives true.
     */
    public boolean isLaunchTimesDifferent(int nowLaunchCount) {
        return launchTimes != nowLaunchCount;
    }
}
