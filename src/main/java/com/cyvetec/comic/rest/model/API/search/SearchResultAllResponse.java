/*
 * Top-level model for the combined "all" search response, with one nullable section per result
 * kind. Each isXEmpty method checks a section for null and then for content, so callers can decide
 * which blocks to render. The content test differs by section. Most sections check their hit list,
 * post checks total, category checks its title, and banner checks its image URL. The author card
 * checks both total and hit size, and game center checks only for null.
 */
package com.cyvetec.comic.rest.model.API.search;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.utils.CollectionUtils;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.model.BaseModel;

import java.util.Collection;

public class SearchResultAllResponse extends BaseModel {
    /**
     * sequence: "522,521,523,525,524,518,520,519,512,509",
     * user : {"total": 0, "since": 0, "hit": [...]},
     * topic : {"total": 0, "since": 0, "hit": [...]},
     * post : {"total": 2, "since": 1, "hit": [...]},
     * label : {"total": 2, "since": 0, "hit": [...]},
     * message : "ok"
     */
    public UserBean user;
    public TopicBean topic;
    public PostBeanX post;
    public LabelBean label;
    /**
     * Kept as the raw comma-separated string shown in the sample above; nothing here parses it.
     */
    public String sequence;
    public CategoryBean category;
    /**
     * 游戏
     */
    public GameBean game;
    /**
     * 推荐
     */
    public RecommendBean recommend;
    /**
     * 漫画作者
     */
    public AuthorBean author;
    /**
     * banner 图片
     */
    public BannerBean banner;
    public AuthorCard author_card;

    /**
     * 游戏中心
     */
    public GameCenter game_center;

    /**
     * 相似主题
     */
    public TopicBean similar_topic;

    @SerializedName(value = "ad_word_h5")
    public AdWordH5 adWordH5;

    /**
     * IP专区
     */
    @SerializedName(value = "ip_topic_card")
    public SearchIPTopicModel searchIpTopicModel;
    /**
     * 没有结果页面的主题搜索卡片
     */
    @SerializedName(value = "no_result_topic_card")
    public ResultTopicStyleCard topicStyleCard;

    /**
     * The hit list is cast to a raw Collection before it is passed to Utility.isEmpty.
     */
    public boolean isAuthorEmpty() {
        return null == author || Utility.isEmpty((Collection) author.hit);
    }

    public boolean isGameEmpty() {
        return null == game || Utility.isEmpty((Collection) game.hit);
    }

    public boolean isLabelEmpty() {
        return null == label || Utility.isEmpty((Collection) label.hit);
    }

    /**
     * Checks the reported total, not the hit list, so a total above 0 with a null hit list still
     * counts as not empty. Use getPostSize for the number of hits actually received.
     */
    public boolean isPostEmpty() {
        return null == post || post.total == 0;
    }

    /**
     * Reads the argument, not this instance, and returns 0 when the response, its post section or
     * its hit list is null.
     */
    public int getPostSize(SearchResultAllResponse searchResponse){
        if(searchResponse != null && searchResponse.post != null && searchResponse.post.hit != null){
            return CollectionUtils.sizeOf(searchResponse.post.hit);
        }
        return 0;
    }

    public boolean isTopicEmpty() {
        return null == topic || Utility.isEmpty((Collection) topic.hit);
    }

    public boolean isUserEmpty() {
        return null == user || Utility.isEmpty((Collection) user.hit);
    }

    public boolean isCategoryEmpty() {
        return null == category || TextUtils.isEmpty(category.title);
    }

    public boolean isRecommendEmpty() {
        return null == recommend || Utility.isEmpty((Collection) recommend.hit);
    }

    public boolean isBannerEmpty() {
        return null == banner || TextUtils.isEmpty(banner.image_url);
    }

    /**
     * Counts as empty if the card or its topic is missing, the topic total is 0, or the hit list
     * has size 0. Each condition is checked before the next one dereferences further.
     */
    public boolean isAuthorCardEmpty() {
        return null == author_card || null == author_card.topic
                || author_card.topic.total == 0
                || Utility.size(author_card.topic.hit) == 0;
    }

    /**
     * Any game center object counts as content; its fields are not inspected.
     */
    public boolean isGameCenterEmpty() {
        return game_center == null;
    }

    public boolean isSimilarTopicEmpty() {
        return null == similar_topic || Utility.isEmpty((Collection) similar_topic.hit);
    }

    public AdWordH5 getAdWordH5() {
        return adWordH5;
    }

    public void setAdWordH5(AdWordH5 adWordH5) {
        this.adWordH5 = adWordH5;
    }

    public SearchIPTopicModel getSearchIpTopicModel() {
        return searchIpTopicModel;
    }

    public void setSearchIpTopicModel(SearchIPTopicModel searchIpTopicModel) {
        this.searchIpTopicModel = searchIpTopicModel;
    }
}
