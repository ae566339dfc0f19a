/*
 * Gson model for the label section of a search response: paging counts plus a list of label hits.
 * Each hit carries the label's display data, its follow role and its counters. mapToLabel turns
 * one hit into the community Label model so other screens can use it without knowing this response
 * shape.
 */
package com.cyvetec.comic.rest.model.API.search;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.API.SearchBaseModel;
import com.cyvetec.community.bean.local.Label;

import java.util.List;

public class LabelBean extends SearchBaseModel {
    /**
     * total : 2
     * since : 0
     */
    public int total;
    public int since;

    /**
     * Left null when the JSON has no "hit" key, so callers should not assume a list is present.
     */
    public List<LabelHitBean> hit;

    public static class LabelHitBean {
        @SerializedName("name")
        public String name;
        @SerializedName("avatar_url")
        public String avatarUrl;
        @SerializedName("cover_url")
        public String coverUrl;
        @SerializedName("id")
        public long id;
        @SerializedName("posts")
        public List<SearchHotPost> posts;
        @SerializedName("post_count")
        public long postCount;
        @SerializedName("participants")
        public long participants;
        @SerializedName("role")
        public int role;
        @SerializedName("read_count")
        public long readCount;
        @SerializedName(value = "member_count")
        public long memberCount;
        @SerializedName(value = "show_icon")
        public boolean showIcon;
        @SerializedName(value = "label_type")
        public int labelType;
        @SerializedName(value = "label_id")
        public long labelId;
        @SerializedName(value = "new_label")
        public boolean newLabel;

        /**
         * Only role 0 counts as not followed; any other value, negative ones included, counts as
         * followed.
         */
        public boolean isNotFollowed() {
            return role == 0;
        }

        public void setRole(int role) {
            this.role = role;
        }

        /**
         * Copies labelId, not id, into Label.id. Cover, posts, post and member counts, showIcon
         * and newLabel are not carried over.
         */
        public Label mapToLabel() {
            Label label = new Label();
            label.id = labelId;
            label.name = name;
            label.setParticipants(participants);
            label.avatarUrl = avatarUrl;
            label.role = role;
            label.readCount = readCount;
            label.setLabelType(labelType);
            return label;
        }
    }
}
