package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.HotWord;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * A page of hot search words; since is the cursor of the next page (-1: no more pages).
 */
public class HotWordsResponse extends BaseModel {
    /**
     * This field has no SerializedName, so renaming it changes the JSON key it is read from. It is
     * public and also has a getter.
     */
    public List<HotWord> hot_words;
    @SerializedName("since")
    private long since;
    @SerializedName("guide_text")
    private String guideText;

    public List<HotWord> getHotWords() {
        return hot_words;
    }

    public long getSince() {
        return since;
    }

    public String getGuideText() {
        return guideText;
    }
}
