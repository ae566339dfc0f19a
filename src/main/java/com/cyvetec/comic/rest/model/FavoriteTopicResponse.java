package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * Reply to following topics: a text to show, and the topics whose comics may be prefetched.
 */
public class FavoriteTopicResponse extends BaseModel {
    @SerializedName("favourite_text")
    public String favouriteText;
    /**
     * Boxed Long ids. The list stays null when the key is missing.
     */
    @SerializedName("fav_authors")
    public List<Long> favAuthors;
}
