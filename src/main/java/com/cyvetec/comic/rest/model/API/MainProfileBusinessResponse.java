package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.MainProfileItemConfig;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * The entries of the profile page and how each is shown.
 */
public class MainProfileBusinessResponse extends BaseModel {
    /**
     * Null when the key is missing, and empty when no entries are configured.
     */
    @SerializedName("profile_item_configs")
    private List<MainProfileItemConfig> profileItemConfigs;

    public List<MainProfileItemConfig> getProfileItemConfigs() {
        return profileItemConfigs;
    }
}
