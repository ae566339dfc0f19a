/*
 * Models a row of recommended topics plus an index. Each topic carries several optional image
 * urls, counts, a read progress and a local subscribe flag. TransverseTopic offers an image
 * fallback chain, a check for any image, conversion into a Comic for continued reading, and a
 * readable toString.
 */
package com.cyvetec.comic.rest.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransverseRecommend {
    @SerializedName("topics")
    public List<TransverseTopic> topics;

    @SerializedName("index")
    public int index;

    public static class TransverseTopic {
        @SerializedName("discover_image_url")
        public String discoverImageUrl;
        @SerializedName("vertical_image_url")
        public String verticalImageUrl;
        @SerializedName("cover_image_url")
        public String coverImageUrl;
        @SerializedName("comics_count")
        public int comicsCount;
        /**
         * Id of the chapter to continue from; convertComic uses it as the Comic id, not the topic
         * id.
         */
        @SerializedName("continue_read_comic_id")
        public long continueReadComicId;
        @SerializedName("created_at")
        public int createdAt;
        @SerializedName("description")
        public String description;
        @SerializedName("id")
        public int id;
        @SerializedName("label_id")
        public int labelId;
        @SerializedName("recommended_text")
        public String recommendedText;
        @SerializedName("title")
        public String title;
        @SerializedName("updated_at")
        public int updatedAt;
        @SerializedName("status")
        public String status;
        @SerializedName("topic_read_progress")
        public int topicReadProgress;
        /**
         * The public modifier sits before the annotation, which Java allows in any order, so this
         * field is mapped like the others.
         */
        public
        @SerializedName("male_vertical_image_url")
        String maleVerticalImageUrl;
        @SerializedName("male_cover_image_url")
        public String maleCoverImageUrl;


        @Expose
        public boolean __isSubscribe;

        /**
         * Builds a new Comic for continued reading. Its id is the continue-read chapter id, while
         * the title, cover url, creation time and status come from the topic. Other Comic fields
         * keep what Comic's constructor gives them.
         */
        public Comic convertComic() {
            Comic mComic = new Comic();
            mComic.setId(continueReadComicId);
            mComic.setTitle(title);
            mComic.sertConver_image_url(coverImageUrl);
            mComic.setCreated_at(createdAt);
            mComic.setStatus(status);
            return mComic;
        }

        /**
         * Returns the first non-empty url among cover, vertical and discover, in that order, or
         * null if all three are empty. The male_* urls are never picked here. Example: with an
         * empty cover and vertical "v", the result is "v".
         */
        public String getImageUrl() {
            if (!TextUtils.isEmpty(coverImageUrl)) {
                return coverImageUrl;
            } else if (!TextUtils.isEmpty(verticalImageUrl)) {
                return verticalImageUrl;
            } else if (!TextUtils.isEmpty(discoverImageUrl)) {
                return discoverImageUrl;
            }
            return null;
        }

        /**
         * Also counts both male_* urls, so it can be true while getImageUrl returns null, for
         * example when only maleCoverImageUrl is set.
         */
        public boolean getHasImageUrl() {
            return !TextUtils.isEmpty(coverImageUrl) || !TextUtils.isEmpty(maleCoverImageUrl)
                    || !TextUtils.isEmpty(verticalImageUrl) || !TextUtils.isEmpty(maleVerticalImageUrl) || !TextUtils.isEmpty(discoverImageUrl);
        }

        /**
         * Prints every field, including the subscribe flag, with string values in single quotes,
         * so a null string shows as 'null'.
         */
        @Override
        public String toString() {
            return "TransverseTopic{" +
                    "id=" + id +
                    ", discoverImageUrl='" + discoverImageUrl + '\'' +
                    ", verticalImageUrl='" + verticalImageUrl + '\'' +
                    ", coverImageUrl='" + coverImageUrl + '\'' +
                    ", title='" + title + '\'' +
                    ", recommendedText='" + recommendedText + '\'' +
                    ", description='" + description + '\'' +
                    ", createdAt=" + createdAt +
                    ", updatedAt=" + updatedAt +
                    ", labelId=" + labelId +
                    ", continueReadComicId=" + continueReadComicId +
                    ", comicsCount=" + comicsCount +
                    ", status='" + status + '\'' +
                    ", maleVerticalImageUrl='" + maleVerticalImageUrl + '\'' +
                    ", maleCoverImageUrl='" + maleCoverImageUrl + '\'' +
                    ", __isSubscribe=" + __isSubscribe +
                    ", topicReadProgress=" + topicReadProgress +
                    '}';
        }
    }
}
