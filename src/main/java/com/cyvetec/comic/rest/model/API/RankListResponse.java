package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * The topics of a ranking list.
 */
public class RankListResponse extends BaseModel {
    /**
     * Null when the key is missing, and empty for an empty ranking.
     */
    @SerializedName("topics")
    private List<Topic> topics;

    public List<Topic> getTopics() {
        return topics;
    }
}
