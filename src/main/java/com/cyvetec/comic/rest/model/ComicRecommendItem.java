/*
 * Describes one recommended comic as parsed from JSON: topic id, title, vertical image URL,
 * recommendation source and text, tags and a string map of report data. Parceling writes and reads
 * the fields in one fixed order ending with the map. getTag turns the tag list into display text
 * by joining at most the first three tags with spaces.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.proguard.IKeepWholeClass;
import com.cyvetec.library.businessbase.util.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComicRecommendItem implements Parcelable, IKeepWholeClass {

    public ComicRecommendItem() {
    }

    @SerializedName("topic_id")
    private long topicId;

    @SerializedName("title")
    private String title;

    @SerializedName("vertical_image_url")
    private String url;

    @SerializedName("recommend_source")
    private String recommendContent;

    @SerializedName("recommend_text")
    private String recommendText;

    @SerializedName("recommend_tag")
    private List<String> tag;

    @SerializedName("rec_data_report_map")
    private Map<String, String> recDataReport;

    /**
     * Reads the fields in the same order as writeToParcel writes them.
     */
    protected ComicRecommendItem(Parcel in) {
        topicId = in.readLong();
        title = in.readString();
        url = in.readString();
        recommendContent = in.readString();
        recommendText = in.readString();
        tag = in.createStringArrayList();
        // Field initializers have not set the map at this point, so it is always null here and a
        // fresh HashMap is created for readMap to fill; a null map written by writeMap therefore
        // comes back as an empty map.
        if (recDataReport == null) {
            recDataReport = new HashMap<>();
        }
        // Entries are loaded into the existing map using the class loader of String.
        in.readMap(recDataReport, String.class.getClassLoader());
    }

    public static final Creator<ComicRecommendItem> CREATOR = new Creator<ComicRecommendItem>() {
        @Override
        public ComicRecommendItem createFromParcel(Parcel in) {
            return new ComicRecommendItem(in);
        }

        @Override
        public ComicRecommendItem[] newArray(int size) {
            return new ComicRecommendItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(topicId);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(recommendContent);
        dest.writeString(recommendText);
        dest.writeStringList(tag);
        dest.writeMap(recDataReport);
    }

    public void setTag(List<String> tag) {
        this.tag = tag;
    }

    /**
     * Returns an empty string when Utility.isEmpty reports the tag list empty. Otherwise it joins
     * the first min(3, size) tags with spaces: ["a","b","c","d"] gives "a b c" and ["a"] gives
     * "a".
     */
    public String getTag() {
        if (Utility.isEmpty(tag)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        int count = Math.min(3, tag.size());

        for (int i = 0; i < count; i++) {
            stringBuilder.append(tag.get(i));
            stringBuilder.append(" ");
        }

        // trim drops the space left after the last tag, and also any whitespace at the outer ends
        // of the first and last tags.
        return stringBuilder.toString().trim();
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRecommendContent() {
        return recommendContent;
    }

    public void setRecommendContent(String recommendContent) {
        this.recommendContent = recommendContent;
    }

    public String getRecommendText() {
        return recommendText;
    }

    public void setRecommendText(String recommendText) {
        this.recommendText = recommendText;
    }

    /**
     * Can be null for an instance built from JSON without this key; after unparceling it is always
     * a map.
     */
    public Map<String, String> getRecDataReport() {
        return recDataReport;
    }
}
