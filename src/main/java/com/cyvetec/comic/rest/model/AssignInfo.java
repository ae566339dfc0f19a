package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * A batch of given coins: where they came from, how many are left and when they expire.
 */
public class AssignInfo {
    @SerializedName("assign_source")
    private String assignSource;
    /**
     * A coin count kept as a long, and 0 when the key is missing.
     */
    @SerializedName("available_balance")
    private long availableBalance;
    /**
     * Text ready to show, not a timestamp.
     */
    @SerializedName("expired_info")
    private String expiredInfo;

    public String getAssignSource() {
        return assignSource;
    }

    public long getAvailableBalance() {
        return availableBalance;
    }

    public String getExpiredInfo() {
        return expiredInfo;
    }
}
