package com.cyvetec.comic.rest.model.API;

import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * Words recommended while the user types a search.
 */
public class SearchRecommendWordResponse extends BaseModel {
    /**
     * Neither field has a SerializedName, so renaming either one changes the JSON key it is read
     * from.
     */
    public List<SearchWord> info;

    public static class SearchWord {
        public String title;
    }
}
