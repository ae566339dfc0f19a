package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.AttentionTopic;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * A page of the topics the user follows, with their latest comics.
 */
public class AttentionTopicResponse extends BaseModel {
    /**
     * Null when absent. The setter lets callers replace the page's topics.
     */
    @SerializedName("topics")
    private List<AttentionTopic> topics;

    public List<AttentionTopic> getTopics() {
        return topics;
    }

    public void setTopics(List<AttentionTopic> topics) {
        this.topics = topics;
    }
}
