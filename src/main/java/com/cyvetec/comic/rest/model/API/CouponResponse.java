/*
 * Carries a coupon grant response, filled by Gson: the coupon count, a start and end time, the
 * result code of the assignment and a validity length. Every field has a getter and setter, so
 * callers may also build or patch an instance by hand.
 */
package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

public class CouponResponse extends BaseModel {
    @SerializedName("coupon_count")
    private int couponCount;
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("end_time")
    private long endTime;
    /**
     * Stored as a long rather than an int, so the code is kept at full width as sent.
     */
    @SerializedName("assign_result_code")
    private long assignResultCode;
    @SerializedName("coupon_valid_millis")
    private long couponValidMillis;

    public int getCouponCount() {
        return couponCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }


    public long getAssignResultCode() {
        return assignResultCode;
    }

    public void setAssignResultCode(long assignResultCode) {
        this.assignResultCode = assignResultCode;
    }

    public long getCouponValidMillis() {
        return couponValidMillis;
    }

    public void setCouponValidMillis(long couponValidMillis) {
        this.couponValidMillis = couponValidMillis;
    }
}
