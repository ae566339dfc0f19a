/*
 * Gson model for the topic card shown when a search has no results. Gson fills the package-private
 * fields, and callers read them through getters. The favourite state and count are the only values
 * with setters, so the UI can update them after a follow action. The ITopicData methods expose the
 * same data: id() and name() return topicId and topicName, and categories() flattens the category
 * list into one string.
 */
package com.cyvetec.comic.rest.model.API.search;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.API.SearchBaseModel;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.navaction.model.ParcelableNavActionModel;

import java.util.List;

/**
 * 对应的是没有结果时的主题样式卡片
 */

public class ResultTopicStyleCard extends SearchBaseModel implements ITopicData {

    @SerializedName("id")
    long topicId;
    @SerializedName("title")
    String topicName;
    @SerializedName("comics_count")
    int comicCount;
    @SerializedName("favourite_count")
    long favCount;
    @SerializedName("is_favourite")
    boolean favStatus;
    @SerializedName("card_image_url")
    String topicCoverImageUrl;
    @SerializedName("background_image_url")
    String backgroundImageUrl;
    @SerializedName("mark_color")
    String markColor;
    @SerializedName("card_text_desc")
    String searchTopicDesc;
    @SerializedName("continueReadComic")
    SearchContinueReadComic searchContinueReadComic;
    /**
     * Left null when the response omits "category"; categories() passes it to CollectionUtils.join
     * as is.
     */
    @SerializedName("category")
    List<String> categorys;
    @SerializedName("action_type")
    ParcelableNavActionModel actionType;
    @SerializedName("background_color")
    String backgroundColor;

    public long getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    /**
     * Widens the int comic count to long, which matches the width of the favourite count.
     */
    public long getComicCount() {
        return comicCount;
    }

    public long getFavCount() {
        return favCount;
    }

    public void setFavCount(long favCount) {
        this.favCount = favCount;
    }

    public boolean isFavStatus() {
        return favStatus;
    }

    public String getTopicCoverImageUrl() {
        return topicCoverImageUrl;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public String getMarkColor() {
        return markColor;
    }

    public String getSearchTopicDesc() {
        return searchTopicDesc;
    }

    public SearchContinueReadComic getSearchContinueReadComic() {
        return searchContinueReadComic;
    }

    public List<String> getCategorys() {
        return categorys;
    }

    public ParcelableNavActionModel getActionType() {
        return actionType;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Reads the same field as isFavStatus, so a change made through setFav shows through both
     * getters.
     */
    public boolean isFav() {
        return favStatus;
    }

    public void setFav(boolean isFavourite) {
        favStatus = isFavourite;
    }

    /**
     * The favourite is keyed by the topic id, so getFavId, getTopicId and id() all return the same
     * value.
     */
    public long getFavId() {
        return topicId;
    }

    @Override
    public long id() {
        return topicId;
    }

    @Override
    public String name() {
        return topicName;
    }

    /**
     * Joins the category names into one string; the separator and the handling of an empty or null
     * list belong to CollectionUtils.join.
     */
    @Override
    public String categories() {
        return CollectionUtils.join(categorys);
    }
}
