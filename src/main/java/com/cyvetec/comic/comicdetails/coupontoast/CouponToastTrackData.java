/*
 * Static flags shared across the coupon toast code, recording whether the current toast was
 * accepted or closed and with what text; reset clears all four.
 */
package com.cyvetec.comic.comicdetails.coupontoast;

public class CouponToastTrackData {
    public static boolean isClosed = false;
    public static boolean isAccepted = false;
    public static String closeTitle = "";
    public static String acceptButtonText = "";

    public static void reset() {
        isClosed = false;
        isAccepted = false;
        closeTitle = "";
        acceptButtonText = "";
    }
}
