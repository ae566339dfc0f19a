package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.CategoryFilter;
import com.cyvetec.comic.rest.model.SearchCategory;
import com.cyvetec.comic.rest.model.Topic;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * A page of category topics, with the category tabs and the filters the page offers.
 */
public class SearchCategoryResponse extends BaseModel {
    @SerializedName("since")
    private long since;
    @SerializedName("topics")
    private List<Topic> topics;
    @SerializedName("search_category")
    private List<SearchCategory> searchCategory;
    /**
     * Null when the key is missing. rankType below reads 0 in that case.
     */
    @SerializedName("click_action_type")
    private String clickActionType;
    @SerializedName("rank_type")
    private int rankType;
    /**
     * These two filter lists are public fields, while the other fields use getters. Either list is
     * null when its key is missing.
     */
    @SerializedName("paying_rule_status")
    public List<CategoryFilter> payingRuleStatus;
    @SerializedName("update_status")
    public List<CategoryFilter> updateStatus;

    public long getSince() {
        return since;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public List<SearchCategory> getSearchCategory() {
        return searchCategory;
    }

    public String getClickActionType() {
        return clickActionType;
    }

    public int getRankType() {
        return rankType;
    }
}
