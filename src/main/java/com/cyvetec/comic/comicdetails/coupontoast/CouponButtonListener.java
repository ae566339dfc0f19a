package com.cyvetec.comic.comicdetails.coupontoast;

/**
 * Buttons of a coupon toast.
 */
public interface CouponButtonListener {
    void clickButton();

    void clickCancel();
}
