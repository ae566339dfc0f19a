package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

/**
 * How many coupons the user holds, and whether some are new to the user.
 */
public class TicketInfoResponse extends BaseModel {
    @SerializedName("total_coupon_number")
    private int totalCouponNumber;
    /**
     * The key is "is_un_read". It reads false when missing, and the count reads 0 when missing.
     */
    @SerializedName("is_un_read")
    private boolean isUnRead;

    public int getTotalCouponNumber() {
        return totalCouponNumber;
    }

    public boolean isUnRead() {
        return isUnRead;
    }
}
