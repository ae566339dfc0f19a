/*
 * Holds a wait-coupon payload that Gson fills through the @SerializedName keys: three display
 * titles, a held count read from "hold_count" and a nested WaitCouponDetail under "wait". It only
 * stores values. Getters return them, and setters for the count, the next-coupon title and the
 * detail let callers overwrite what was parsed.
 */
package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

public class WaitCoupon extends BaseModel {
    @SerializedName("wait_main_title") private String waitMainTitle;
    @SerializedName("chance_title") private String chanceTitle;
    @SerializedName("next_coupon_title") private String nextCoupontTitle;
    @SerializedName("hold_count") private int count;
    /**
     * Nested object under "wait". Gson leaves it null when the key is absent, so callers of
     * getWaitCouponDetail need a null check.
     */
    @SerializedName("wait") private WaitCouponDetail waitCouponDetail;

    public String getWaitMainTitle() {
        return waitMainTitle;
    }

    public String getChanceTitle() {
        return chanceTitle;
    }

    public int getCount() {
        return count;
    }

    public void setNextCoupontTitle(String nextCoupontTitle) {
        this.nextCoupontTitle = nextCoupontTitle;
    }

    public String getNextCoupontTitle() {
        return nextCoupontTitle;
    }

    public WaitCouponDetail getWaitCouponDetail() {
        return waitCouponDetail;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setWaitCouponDetail(WaitCouponDetail waitCouponDetail) {
        this.waitCouponDetail = waitCouponDetail;
    }
}
