package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * A topic recommended after a recharge, with covers for the two editions and the reason.
 */
public class TopicRecommend {
    @SerializedName("topic_id")
    private long topicId;
    @SerializedName("topic_title")
    private String topicTitle;
    @SerializedName("recommend_reason")
    private String recommendReason;
    @SerializedName("topic_cover_image_url")
    private String topicCoverImageUrl;
    /**
     * Cover of the male edition; topicCoverImageUrl is the other one. Either key may be missing
     * from the reply, and its getter then returns null.
     */
    @SerializedName("male_topic_cover_image_url")
    private String maleTopicCoverImageUrl;

    public long getTopicId() {
        return topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public String getTopicCoverImageUrl() {
        return topicCoverImageUrl;
    }

    public String getMaleTopicCoverImageUrl() {
        return maleTopicCoverImageUrl;
    }
}
