package com.cyvetec.pay.comic.layer.coupon.model;

/**
 * The VIP coupon of a comic pay layer: whether the server has one for the user, and whether it
 * was already requested (granted) during this layer.
 */
public class ComicVipCouponData {

    private boolean hasCoupon;

    private int couponActivityId;

    private int couponAmount;

    private boolean couponRequested;

    public boolean hasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public int getCouponActivityId() {
        return couponActivityId;
    }

    public void setCouponActivityId(int couponActivityId) {
        this.couponActivityId = couponActivityId;
    }

    public int getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(int couponAmount) {
        this.couponAmount = couponAmount;
    }

    public boolean isCouponRequested() {
        return couponRequested;
    }

    public void setCouponRequested(boolean couponRequested) {
        this.couponRequested = couponRequested;
    }

    /** A coupon was granted to the user on this layer. */
    public boolean isAvailable() {
        return couponRequested && couponAmount > 0;
    }
}
