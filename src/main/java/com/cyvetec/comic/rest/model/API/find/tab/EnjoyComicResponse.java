package com.cyvetec.comic.rest.model.API.find.tab;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The tabs of the enjoy-comic find page.
 */
public class EnjoyComicResponse extends FindTabResponse<EnjoyComicTab> {
    /**
     * Reads 0 when the key is missing. Nothing here checks it against the size of tabs.
     */
    @SerializedName("default_index")
    private int defaultIndex;

    @SerializedName("new_user")
    private boolean newUser;

    /**
     * The tabs come from the key "list", not from a key named "tabs".
     */
    @SerializedName("list")
    private List<EnjoyComicTab> tabs;

    @Override
    public List<EnjoyComicTab> getAllTabs() {
        return tabs;
    }

    @Override
    public int getDefaultIndex() {
        return defaultIndex;
    }

    @Override
    public boolean isNewUser() {
        return newUser;
    }
}
