package com.cyvetec.comic.rest.model.API.find.tab;

import com.google.gson.annotations.SerializedName;

/**
 * A tab of the find page list.
 */
public class FindTab2 extends MixTab {
    @SerializedName("h5_url")
    private String h5Url;

    @SerializedName("tab_source")
    private int tabSource;

    /**
     * Stays empty, not null, only when the key is missing. An explicit null in the JSON still sets
     * it to null.
     */
    @SerializedName("recommend_type")
    private String recommendType = "";

    @Override
    public String getH5Url() {
        return h5Url;
    }

    @Override
    public int getTabSource() {
        return tabSource;
    }

    @Override
    public String getRecommendType() {
        return recommendType;
    }

    /**
     * Always false for this tab type.
     */
    @Override
    public boolean isEnjoyTab() {
        return false;
    }
}
