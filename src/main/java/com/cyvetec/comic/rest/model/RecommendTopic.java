/*
 * Holds one recommended comic topic, decoded by Gson from the JSON keys in its annotations, and
 * lets it pass between Android components as a Parcelable. The protected Parcel constructor and
 * writeToParcel must handle the fields in the same order, and CREATOR is how the platform reaches
 * that constructor. Only the JSON-mapped fields go into the parcel; the two local flags are left
 * out.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecommendTopic implements Parcelable{
    @SerializedName("id")
    public long id;
    @SerializedName("label_text")
    public String labelText;
    @SerializedName("discover_image_url")
    public String discoverImageUrl;//找图
    @SerializedName("vertical_image_url")
    public String verticalImageUrl;//竖图
    @SerializedName("cover_image_url")
    public String coverImageUrl; //横图
    @SerializedName("title")
    public String title;
    @SerializedName("recommended_text")
    public String recommendText;
    @SerializedName("topic_read_progress")
    public int topicReadProgress;
    @SerializedName("male_cover_image_url")
    public String maleCoverImageUrl;//男横
    @SerializedName("male_vertical_image_url")
    public String maleVerticalImageUrl;//男竖
    @SerializedName("description")
    public String description;
    @SerializedName("created_at")
    public long createdAt;
    @SerializedName("comics_count")
    public int comicsCount;
    @SerializedName("unread_count")
    public int unreadCount;//未读漫画数
    @SerializedName("updated_at")
    public long updatedAt;
    @SerializedName("update_day")
    public String updateDay;
    @SerializedName("continue_read_comic")
    public AttentionTopic.ContinueReadComic continueReadComic;
    @SerializedName("update_status")
    public String updateStatus;

    /**
     * Local subscription flag that is not written to the parcel, so an unparcelled copy always
     * starts as false.
     */
    @Expose
    public boolean _isSubScribe = false;
    @Expose(serialize = false,deserialize = false)
    private boolean exp = false;
    public boolean isExp(){
        return exp;
    }
    public void setExp(boolean exp){
        this.exp = exp;
    }

    /**
     * No-argument constructor for Gson and for building a topic by hand; every field keeps its
     * default value.
     */
    public RecommendTopic() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping two reads of the same
     * type would silently swap values, and a type mismatch would misalign every later read.
     */
    protected RecommendTopic(Parcel in) {
        id = in.readLong();
        labelText = in.readString();
        discoverImageUrl = in.readString();
        verticalImageUrl = in.readString();
        coverImageUrl = in.readString();
        title = in.readString();
        recommendText = in.readString();
        topicReadProgress = in.readInt();
        maleCoverImageUrl = in.readString();
        maleVerticalImageUrl = in.readString();
        description = in.readString();
        createdAt = in.readLong();
        comicsCount = in.readInt();
        unreadCount = in.readInt();
        updatedAt = in.readLong();
        updateDay = in.readString();
        // The nested object may be null, because writeParcelable records null; its class loader is
        // needed to locate its Creator.
        continueReadComic = in.readParcelable(AttentionTopic.ContinueReadComic.class.getClassLoader());
        updateStatus = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(labelText);
        dest.writeString(discoverImageUrl);
        dest.writeString(verticalImageUrl);
        dest.writeString(coverImageUrl);
        dest.writeString(title);
        dest.writeString(recommendText);
        dest.writeInt(topicReadProgress);
        dest.writeString(maleCoverImageUrl);
        dest.writeString(maleVerticalImageUrl);
        dest.writeString(description);
        dest.writeLong(createdAt);
        dest.writeInt(comicsCount);
        dest.writeInt(unreadCount);
        dest.writeLong(updatedAt);
        dest.writeString(updateDay);
        // Passes the caller's flags on, so the nested object is written under the same rules.
        dest.writeParcelable(continueReadComic, flags);
        dest.writeString(updateStatus);
    }

    /**
     * Used by the platform to rebuild single topics and typed arrays from a parcel.
     */
    public static final Creator<RecommendTopic> CREATOR = new Creator<RecommendTopic>() {
        @Override
        public RecommendTopic createFromParcel(Parcel in) {
            return new RecommendTopic(in);
        }

        @Override
        public RecommendTopic[] newArray(int size) {
            return new RecommendTopic[size];
        }
    };


}
