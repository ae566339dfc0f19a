/*
 * Comic details attached to an ad, read from JSON and passed as a Parcelable: id, like and comment
 * counts, title, topic, author nickname, labels and favourite state. The parcel constructor and
 * `writeToParcel` must keep the same field order and types; a long read where an int was written
 * would misalign every later field.
 */
package com.cyvetec.library.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class ComicInfo implements Parcelable {

    @SerializedName("id")
    public long id;

    @SerializedName("likes_count")
    public long likesCount;

    @SerializedName("comments_count")
    public long commentsCount;

    /**
     * Stored as an int flag rather than a boolean, as is `isFavouriteTopic`.
     */
    @SerializedName("is_liked")
    public int isLiked;

    @SerializedName("title")
    public String title;

    /**
     * Kept as an int here, though other report models carry topic ids as long. Parcel reads and
     * writes use int to match.
     */
    @SerializedName("topic_id")
    public int topicId;

    @SerializedName("topic_title")
    public String topicTitle;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("labels")
    public String[] labels;

    @SerializedName("is_favourite_topic")
    public int isFavouriteTopic;

    /**
     * Public no-arg constructor used when the object is built in code or by Gson.
     */
    public ComicInfo() {
    }

    protected ComicInfo(Parcel in) {
        id = in.readLong();
        likesCount = in.readLong();
        commentsCount = in.readLong();
        isLiked = in.readInt();
        title = in.readString();
        topicId = in.readInt();
        topicTitle = in.readString();
        nickname = in.readString();
        // Returns null when `labels` was written as null.
        labels = in.createStringArray();
        isFavouriteTopic = in.readInt();
    }

    public static final Creator<ComicInfo> CREATOR = new Creator<ComicInfo>() {
        @Override
        public ComicInfo createFromParcel(Parcel in) {
            return new ComicInfo(in);
        }

        @Override
        public ComicInfo[] newArray(int size) {
            return new ComicInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: three longs, an int, a string, an int, two strings, a string array and an int.
        // The constructor reads in exactly this sequence.
        dest.writeLong(id);
        dest.writeLong(likesCount);
        dest.writeLong(commentsCount);
        dest.writeInt(isLiked);
        dest.writeString(title);
        dest.writeInt(topicId);
        dest.writeString(topicTitle);
        dest.writeString(nickname);
        dest.writeStringArray(labels);
        dest.writeInt(isFavouriteTopic);
    }
}
