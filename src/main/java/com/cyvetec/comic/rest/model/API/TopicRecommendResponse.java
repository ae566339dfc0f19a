package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.TopicRecommend;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * Topics recommended after a recharge.
 */
public class TopicRecommendResponse extends BaseModel {
    /**
     * Null when the key is missing, and empty when nothing is recommended.
     */
    @SerializedName("recommends")
    private List<TopicRecommend> recommends;

    public List<TopicRecommend> getRecommends() {
        return recommends;
    }
}
