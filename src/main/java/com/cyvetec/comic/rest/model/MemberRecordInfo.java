package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * One member purchase of the user: what was bought, the member period, the price and what came
 * with it.
 */
public class MemberRecordInfo {
    @SerializedName("order_desc")
    public String orderDesc;
    @SerializedName("start_time")
    public long startTime;
    @SerializedName("end_time")
    public long endTime;
    @SerializedName("paid_time")
    public long paidTime;
    /**
     * payment and couponAmount are floats, so sums of them can show rounding. presentRedKkb is an
     * int.
     */
    @SerializedName("payment")
    public float payment;
    @SerializedName("present_red_kkb")
    public int presentRedKkb;
    @SerializedName("coupon_amount")
    public float couponAmount;
    /**
     * The field name is kept as spelled; the JSON key is record_info.
     */
    @SerializedName("record_info")
    public String recrodInfo;
}
