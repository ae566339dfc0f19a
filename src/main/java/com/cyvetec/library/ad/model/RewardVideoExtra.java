/*
 * Extra data carried with a reward video: comic and topic ids plus attach and sign strings. It is
 * set through setters or Gson and passed as a Parcelable. The parcel constructor mirrors
 * `writeToParcel` as int, long, string, string; only the two ids have getters.
 */
package com.cyvetec.library.ad.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class RewardVideoExtra implements Parcelable {

    /**
     * Both ids default to 0 when unset or absent from JSON.
     */
    @SerializedName("comic_id")
    private int comicId = 0;

    @SerializedName("topic_id")
    private long topicId = 0;

    @SerializedName("attach")
    private String attach;

    @SerializedName("sign")
    private String sign;

    public RewardVideoExtra() {
    }

    /**
     * `comicId` is written as an int and `topicId` as a long; the read types must match, or the
     * later strings come out shifted.
     */
    protected RewardVideoExtra(Parcel in) {
        comicId = in.readInt();
        topicId = in.readLong();
        attach = in.readString();
        sign = in.readString();
    }

    public static final Creator<RewardVideoExtra> CREATOR = new Creator<RewardVideoExtra>() {
        @Override
        public RewardVideoExtra createFromParcel(Parcel in) {
            return new RewardVideoExtra(in);
        }

        @Override
        public RewardVideoExtra[] newArray(int size) {
            return new RewardVideoExtra[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(comicId);
        dest.writeLong(topicId);
        dest.writeString(attach);
        dest.writeString(sign);
    }

    public void setComicId(int comicId) {
        this.comicId = comicId;
    }

    public int getComicId() {
        return comicId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    /**
     * Values set here are only readable through JSON or a parcel, because the class has no getters
     * for `attach` or `sign`.
     */
    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
