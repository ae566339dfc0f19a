package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * A filter of the trading record list: its code sent to the server and its label.
 */
public class RechargeType {
    /**
     * The code is what the server filters the trading records by; desc is only the label shown for
     * it.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("desc")
    private String desc;

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
