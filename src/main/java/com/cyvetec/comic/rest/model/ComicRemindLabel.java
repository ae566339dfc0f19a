/*
 * Carries the prompt texts shown for the previous and next chapter, read from JSON and passed
 * between components as a Parcelable with read-only getters.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.proguard.IKeepWholeClass;

/**
 * 漫画上下页节点提示
 */
public class ComicRemindLabel implements Parcelable, IKeepWholeClass {

    /**
     * 上一话提示
     */
    @SerializedName("previous_comic")
    private String previousComicRemindLabel;

    /**
     * 下一话提示
     */
    @SerializedName("next_comic")
    private String nextComicRemindLabel;

    public String getPreviousComicRemindLabel() {
        return previousComicRemindLabel;
    }

    public String getNextComicRemindLabel() {
        return nextComicRemindLabel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.previousComicRemindLabel);
        dest.writeString(this.nextComicRemindLabel);
    }

    /**
     * Reads previous then next, the same order writeToParcel uses.
     */
    protected ComicRemindLabel(Parcel in) {
        this.previousComicRemindLabel = in.readString();
        this.nextComicRemindLabel = in.readString();
    }

    public static final Creator<ComicRemindLabel> CREATOR = new Creator<ComicRemindLabel>() {
        @Override
        public ComicRemindLabel createFromParcel(Parcel source) {
            return new ComicRemindLabel(source);
        }

        @Override
        public ComicRemindLabel[] newArray(int size) {
            return new ComicRemindLabel[size];
        }
    };
}
