package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

/**
 * The user's voucher balance, and whether there are vouchers the user has not seen.
 */
public class VoucherBalanceResponse extends BaseModel {
    /**
     * Only the key string has to match the reply; Gson ignores the Java field name.
     */
    @SerializedName("vorcher_balance")
    private int vorcherBalance;
    @SerializedName("has_new")
    private boolean hasNew;

    public int getVorcherBalance() {
        return vorcherBalance;
    }

    public boolean getHasNew() {
        return hasNew;
    }
}
