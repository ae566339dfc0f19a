package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * A page of the topics the user buys automatically; since is the cursor of the next page.
 */
public class AutoPayTopicsResponse extends BaseModel {
    @SerializedName("topics")
    private List<Topic> topics;
    /**
     * 0 when the reply leaves it out.
     */
    @SerializedName("since")
    private long since;

    public List<Topic> getTopics() {
        return topics;
    }

    public long getSince() {
        return since;
    }
}
