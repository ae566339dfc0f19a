package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * One KK-coin consumption: the record shown in the wallet, and the split of what a payment spent.
 */
public class ConsumeInfo {
    /**
     * Stays null when the record has no consume_product.
     */
    @SerializedName("consume_product")
    private ConsumeProduct consumeProduct;
    @SerializedName("trade_type")
    private int tradeType;
    @SerializedName("order_desc")
    private String orderDesc;
    /**
     * Text ready to show, not a timestamp.
     */
    @SerializedName("pay_at_info")
    private String payAtInfo;
    /**
     * activityConsume and kkbConsume split what was spent. The three discounts below are given
     * separately, all as ints.
     */
    @SerializedName("consume_fee")
    private int consumeFee;
    @SerializedName("discount_info")
    private String discountInfo;
    @SerializedName("third_flow_id")
    private String thirdFlowId;
    @SerializedName("activity_consume")
    private int activityConsume;
    @SerializedName("kkb_consume")
    private int kkbConsume;
    @SerializedName("origin_discount")
    private int originDiscount;
    @SerializedName("batch_discount")
    private int batchDiscount;
    @SerializedName("vip_discount")
    private int vipDiscount;

    public ConsumeProduct getConsumeProduct() {
        return consumeProduct;
    }

    public int getTradeType() {
        return tradeType;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public String getPayAtInfo() {
        return payAtInfo;
    }

    public int getConsumeFee() {
        return consumeFee;
    }

    public String getDiscountInfo() {
        return discountInfo;
    }

    public String getThirdFlowId() {
        return thirdFlowId;
    }

    public int getActivityConsume() {
        return activityConsume;
    }

    public int getKkbConsume() {
        return kkbConsume;
    }

    public int getOriginDiscount() {
        return originDiscount;
    }

    public int getBatchDiscount() {
        return batchDiscount;
    }

    public int getVipDiscount() {
        return vipDiscount;
    }
}
