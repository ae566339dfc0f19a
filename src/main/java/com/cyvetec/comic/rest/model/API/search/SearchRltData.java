package com.cyvetec.comic.rest.model.API.search;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

/**
 * One block of the combined search result. type says what it shows; only the field for that
 * type is filled.
 */
public class SearchRltData extends BaseModel {
    /**
     * Only getType reads this; getCurrentData does not look at it.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("topic")
    private SearchItemTopic topic;
    @SerializedName("game")
    private Game game;
    @SerializedName("post")
    private PostBeanX post;
    @SerializedName("hot_label_card")
    private LabelBean.LabelHitBean hotLabelCard;
    @SerializedName("topic_card")
    private SearchTopicBean topicCard;
    @SerializedName("vip_user_card")
    private SearchVipUserCardResponse vipUserCard;
    @SerializedName("ad_word_h5")
    private AdWordH5 adWordH5;
    @SerializedName("ip_topic_card")
    private SearchIPTopicModel ipTopicCard;
    @SerializedName("no_result_topic_card")
    private ResultTopicStyleCard noResultTopicCard;

    public int getType() {
        return type;
    }

    /**
     * The filled field of this block, or null when none is.
     */
    public Object getCurrentData() {
        // The order of this array, not type, decides which field is returned when more than one is
        // filled: post first, then adWordH5, topic, game and the cards.
        Object[] candidates = {post, adWordH5, topic, game, hotLabelCard, topicCard, vipUserCard,
                ipTopicCard, noResultTopicCard};
        for (Object candidate : candidates) {
            if (candidate != null) {
                return candidate;
            }
        }
        return null;
    }
}
