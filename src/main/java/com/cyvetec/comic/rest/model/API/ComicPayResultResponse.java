package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.ComicOrder;
import com.cyvetec.comic.rest.model.ConsumeInfo;
import com.cyvetec.comic.rest.model.PayInfo;
import com.cyvetec.library.net.model.BaseModel;

/**
 * Result of paying for comics: whether it went through, the texts to show, and the order details
 * that are tracked.
 */
public class ComicPayResultResponse extends BaseModel {
    /**
     * Read false when the key is missing, so a reply without "pay_success" looks the same as a
     * failed payment.
     */
    @SerializedName("pay_success")
    private boolean paySuccess;
    @SerializedName("first_auto_pay")
    private boolean firstAutoPay;
    @SerializedName("rp_assign_tip")
    private String rpAssignTip;
    @SerializedName("buy_toast")
    private String buyToast;
    @SerializedName("comic_order")
    private ComicOrder comicOrder;
    @SerializedName("pay_info")
    private PayInfo payInfo;
    @SerializedName("consume_info")
    private ConsumeInfo consumeInfo;
    /**
     * Null when the reply has no "factor" object, so callers must check getFactor() before reading
     * its keys.
     */
    @SerializedName("factor")
    private Factor factor;

    public boolean isPaySuccess() {
        return paySuccess;
    }

    public boolean isFirstAutoPay() {
        return firstAutoPay;
    }

    public String getRpAssignTip() {
        return rpAssignTip;
    }

    public String getBuyToast() {
        return buyToast;
    }

    public ComicOrder getComicOrder() {
        return comicOrder;
    }

    public PayInfo getPayInfo() {
        return payInfo;
    }

    public ConsumeInfo getConsumeInfo() {
        return consumeInfo;
    }

    public Factor getFactor() {
        return factor;
    }

    /**
     * Marketing keys the purchase came from.
     */
    public static class Factor {
        /**
         * Either key may be missing, and then its getter returns null.
         */
        @SerializedName("short_key_source")
        private String shortKeySource;
        @SerializedName("long_key_source")
        private String longKeySource;

        public String getShortKeySource() {
            return shortKeySource;
        }

        public String getLongKeySource() {
            return longKeySource;
        }
    }
}
