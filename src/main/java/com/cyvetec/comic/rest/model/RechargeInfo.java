package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * One KK-coin recharge of the user: how it was paid, when, and the coins it bought.
 */
public class RechargeInfo {
    @SerializedName("pay_source")
    private String paySource;
    @SerializedName("pay_at_info")
    private String payAtInfo;
    /**
     * An int, while payAtInfo is text to show and not a timestamp.
     */
    @SerializedName("recharge_fee")
    private int rechargeFee;

    public String getPaySource() {
        return paySource;
    }

    public String getPayAtInfo() {
        return payAtInfo;
    }

    public int getRechargeFee() {
        return rechargeFee;
    }
}
