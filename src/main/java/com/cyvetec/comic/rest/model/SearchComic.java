package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.API.SearchBaseModel;
import com.cyvetec.comic.rest.model.API.search.OuterTopicBean;
import com.cyvetec.library.account.api.model.User;
import com.cyvetec.library.navaction.model.ParcelableNavActionModel;

import java.util.List;

/**
 * A topic found by search. position is the 1-based place the item is shown at, set by the list.
 */
public class SearchComic extends SearchBaseModel {
    public long id;
    public String title;
    public String vertical_image_url;
    public List<String> category;
    public int comics_count;
    public int favourite_count;
    public int likes_count;
    public int comment_count;
    public boolean is_favourite;
    public User user;
    @SerializedName("action_type")
    public ParcelableNavActionModel actionType;
    @SerializedName("is_outer")
    public boolean isOuter;
    @SerializedName("outer_topic_info")
    public OuterTopicBean outerTopicInfo;

    /**
     * Gson skips transient fields, so position is never read from or written to the reply; it
     * stays 0 until the list sets it, and since it is 1-based, 0 means not placed yet.
     */
    private transient int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
