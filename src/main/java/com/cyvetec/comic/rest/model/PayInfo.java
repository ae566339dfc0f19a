package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * The wallet after a payment.
 */
public class PayInfo {
    /**
     * Stays 0 when the key is missing, so 0 cannot tell an empty wallet from a missing field.
     */
    @SerializedName("balance_after")
    private long balanceAfter;

    public long getBalanceAfter() {
        return balanceAfter;
    }
}
