package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a comic is for members only, the badge text that says so, and whether non-members
 * may read a trial part.
 */
public class ComicVipExclusive implements Parcelable {
    @SerializedName("is_vip_exclusive")
    private boolean vipExclusive;
    @SerializedName("exclusive_text")
    private String exclusiveText;
    @SerializedName("support_try_see")
    private boolean supportTrySee;
    @SerializedName("lock_type")
    private int lockType;
    @SerializedName("vip_can_view")
    private boolean vipCanView;
    @SerializedName("ahead_read")
    private boolean aheadRead;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must go at the
     * same place in both, or every later field reads the wrong bytes.
     */
    protected ComicVipExclusive(Parcel in) {
        vipExclusive = in.readByte() != 0;
        exclusiveText = in.readString();
        supportTrySee = in.readByte() != 0;
        lockType = in.readInt();
        vipCanView = in.readByte() != 0;
        aheadRead = in.readByte() != 0;
    }

    /**
     * Android finds this by the name CREATOR to rebuild the object from a Parcel, so the name and
     * modifiers must stay.
     */
    public static final Creator<ComicVipExclusive> CREATOR = new Creator<ComicVipExclusive>() {
        @Override
        public ComicVipExclusive createFromParcel(Parcel in) {
            return new ComicVipExclusive(in);
        }

        @Override
        public ComicVipExclusive[] newArray(int size) {
            return new ComicVipExclusive[size];
        }
    };

    public boolean isVipExclusive() {
        return vipExclusive;
    }

    public String getExclusiveText() {
        return exclusiveText;
    }

    public boolean isSupportTrySee() {
        return supportTrySee;
    }

    /**
     * How the comic is locked for non-members; 0 means it is free for members.
     */
    public int getLockType() {
        return lockType;
    }

    /**
     * Whether the current user may read it as a member.
     */
    public boolean isVipCanView() {
        return vipCanView;
    }

    /**
     * Whether members read it ahead of its public release.
     */
    public boolean isAheadRead() {
        return aheadRead;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 or 0, and the constructor reads it back with != 0.
        dest.writeByte((byte) (vipExclusive ? 1 : 0));
        dest.writeString(exclusiveText);
        dest.writeByte((byte) (supportTrySee ? 1 : 0));
        dest.writeInt(lockType);
        dest.writeByte((byte) (vipCanView ? 1 : 0));
        dest.writeByte((byte) (aheadRead ? 1 : 0));
    }
}
