package com.cyvetec.comic.rest.model.API.search;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * The combined search result, block by block in the order they are shown.
 */
public class SearchRltResponse extends BaseModel {
    /**
     * Stays null when the reply has no "info" key, so check it before iterating.
     */
    @SerializedName("info")
    private List<SearchRltData> info;

    public List<SearchRltData> getInfo() {
        return info;
    }
}
