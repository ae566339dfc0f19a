package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * The order of a comic purchase: list price and the price paid.
 */
public class ComicOrder {
    @SerializedName("order_id")
    private long orderId;
    @SerializedName("order_price")
    private int orderPrice;
    /**
     * orderPrice minus payPrice is what was saved, e.g. 100 and 80 give 20.
     */
    @SerializedName("pay_price")
    private int payPrice;

    public long getOrderId() {
        return orderId;
    }

    public int getOrderPrice() {
        return orderPrice;
    }

    public int getPayPrice() {
        return payPrice;
    }
}
