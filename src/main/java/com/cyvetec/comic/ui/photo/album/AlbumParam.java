/*
 * Holds image-picker options (multi-select, maximum count, size and duration bounds, allowed file
 * suffixes) and is passed between components as a Parcelable. The chainable setters and
 * addAllowedSuffix build it up. Suffixes are brought to one lowercase ".ext" form both when added
 * and when checked, so a check matches regardless of letter case or whether a full file name is
 * given. The Parcel constructor reads fields in the same order writeToParcel writes them.
 */
package com.cyvetec.comic.ui.photo.album;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择参数
 */
public class AlbumParam implements Parcelable {

    public boolean multiSelect;
    /**
     * Defaults to 1 so a fresh instance allows a single pick until setMaxCount changes it.
     */
    public int maxCount = 1;
    public long minSize;
    public long maxSize;
    public long minDuration;
    public long maxDuration;
    public List<String> allowedSuffixes = new ArrayList<>();

    public AlbumParam(){}

    /**
     * Reads in exactly the order of writeToParcel (byte, int, four longs, string list); reordering
     * either side shifts every later field.
     */
    protected AlbumParam(Parcel in) {
        this.multiSelect = in.readByte() != 0;
        this.maxCount = in.readInt();
        this.minSize = in.readLong();
        this.maxSize = in.readLong();
        this.minDuration = in.readLong();
        this.maxDuration = in.readLong();
        this.allowedSuffixes = in.createStringArrayList();
    }

    public AlbumParam setMultiSelect(boolean mMultiSelect) {
        this.multiSelect = mMultiSelect;
        return this;
    }

    public AlbumParam setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public AlbumParam setMinSize(long minSize) {
        this.minSize = minSize;
        return this;
    }

    public AlbumParam setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    /**
     * Normalizes before storing: "JPG" becomes ".jpg" (dot added), "a.b.PNG" becomes ".png" (kept
     * from the last dot), and ".gif" stays as is because its dot is at index 0. Empty input is
     * ignored, and a value equal to one already stored after normalizing is not added again.
     */
    public AlbumParam addAllowedSuffix(String allowedSuffix) {
        if (TextUtils.isEmpty(allowedSuffix)) {
            return this;
        }

        allowedSuffix = allowedSuffix.toLowerCase();
        int position = allowedSuffix.lastIndexOf(".");
        if (position < 0) {
            allowedSuffix = "." + allowedSuffix;
        } else if (position > 0) {
            allowedSuffix = allowedSuffix.substring(position);
        }

        if (this.allowedSuffixes.contains(allowedSuffix)) {
            return this;
        }

        this.allowedSuffixes.add(allowedSuffix);
        return this;
    }

    /**
     * An empty suffix, or a null or empty list, means anything passes. Otherwise the same
     * normalization as addAllowedSuffix runs before the lookup, so "photo.JPEG" matches a stored
     * ".jpeg".
     */
    public boolean isSuffixAllowed(String suffix) {
        if (TextUtils.isEmpty(suffix)) {
            return true;
        }

        if (this.allowedSuffixes == null || this.allowedSuffixes.isEmpty()) {
            return true;
        }

        suffix = suffix.toLowerCase();
        int position = suffix.lastIndexOf(".");
        if (position < 0) {
            suffix = "." + suffix;
        } else if (position > 0) {
            suffix = suffix.substring(position);
        }

        return this.allowedSuffixes.contains(suffix);
    }

    public static final Creator<AlbumParam> CREATOR = new Creator<AlbumParam>() {
        @Override
        public AlbumParam createFromParcel(Parcel in) {
            return new AlbumParam(in);
        }

        @Override
        public AlbumParam[] newArray(int size) {
            return new AlbumParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.multiSelect ? 1 : 0));
        dest.writeInt(this.maxCount);
        dest.writeLong(this.minSize);
        dest.writeLong(this.maxSize);
        dest.writeLong(this.minDuration);
        dest.writeLong(this.maxDuration);
        dest.writeStringList(this.allowedSuffixes);
    }

    public static AlbumParam newInstance() {
        return new AlbumParam();
    }
}
