package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * A page of member topics with its heading, and whether the open-member button shows.
 */
public class TopicListResponse extends BaseModel {
    @SerializedName("entity_title")
    private String entityTitle;
    @SerializedName("subtitle")
    private String subtitle;
    /**
     * topics and subList are separate lists read from "topics" and "sub_list". Either is null when
     * its key is missing.
     */
    @SerializedName("topics")
    private List<Topic> topics;
    @SerializedName("sub_list")
    private List<Topic> subList;
    @SerializedName("is_vip")
    private boolean isVip;
    @SerializedName("server_time")
    private long serverTime;
    /**
     * isVip and btnShow read false when their keys are missing.
     */
    @SerializedName("btn_show")
    private boolean btnShow;

    public String getEntityTitle() {
        return entityTitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public List<Topic> getSubList() {
        return subList;
    }

    public boolean isVip() {
        return isVip;
    }

    public long getServerTime() {
        return serverTime;
    }

    public boolean isBtnShow() {
        return btnShow;
    }
}
