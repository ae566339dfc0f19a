/*
 * Holds the result of paying for a comic with a coupon, filled by Gson from the snake_case keys
 * named in @SerializedName. Callers read whether something is shown, whether consumption
 * succeeded, the order id, the remaining coupon count and a toast text. The toast text and coupon
 * type have getters but no setters, so they come only from the parsed response.
 */
package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

public class ComicPayResultByCoupon extends BaseModel {
    /**
     * These constants are for callers to compare against; nothing in this class reads them.
     */
    public static final String API_TARGET_TYPE_COUPON = "COUPON";
    public static final String TYPE_COMIC = "comic";
    public static final int PAY_RESULT_CODE_40020 = 40020;//服务端,今日已超过使用上限

    @SerializedName("is_show")
    private boolean isShow;

    @SerializedName("consume_status")
    private boolean consumeStatus;

    @SerializedName("order_id")
    private long orderId;

    @SerializedName("has_coupon_count")
    private int hasCouponCount;

    @SerializedName("toast")
    private String toastText;

    @SerializedName("coupon_type")
    private int couponType;

    public int getCouponType() {
        return couponType;
    }

    public void setConsumeStatus(boolean consumeStatus) {
        this.consumeStatus = consumeStatus;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setHasCouponCount(int hasCouponCount) {
        this.hasCouponCount = hasCouponCount;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public boolean isConsumeStatus() {
        return consumeStatus;
    }

    public long getOrderId() {
        return orderId;
    }

    public int getHasCouponCount() {
        return hasCouponCount;
    }

    public boolean isShow() {
        return isShow;
    }

    public String getToastText() {
        return toastText;
    }
}
