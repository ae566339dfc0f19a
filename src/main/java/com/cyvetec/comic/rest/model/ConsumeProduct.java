package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * What a consume record paid for.
 */
public class ConsumeProduct {
    @SerializedName("product_type")
    private int productType;
    /**
     * Display text that goes with the int productType.
     */
    @SerializedName("product_type_info")
    private String productTypeInfo;
    @SerializedName("product_title")
    private String productTitle;

    public int getProductType() {
        return productType;
    }

    public String getProductTypeInfo() {
        return productTypeInfo;
    }

    public String getProductTitle() {
        return productTitle;
    }
}
