package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

/**
 * How many shield words the user may still set.
 */
public class ShieldSizeResponse extends BaseModel {
    /**
     * A missing key reads 0, which looks the same as a reply that allows no more words.
     */
    @SerializedName("settable_num")
    private int settableNum;

    public int getSettableNum() {
        return settableNum;
    }
}
