/*
 * User summary for group posts, deserialized by Gson through the @SerializedName keys and passed
 * around as a Parcelable. writeToParcel and the protected Parcel constructor walk all eighteen
 * fields in the same order. Booleans travel as single bytes, and the nested RecommendUserReason
 * and HeadCharm objects travel as parcelables of their own.
 */
package com.cyvetec.library.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.account.api.model.HeadCharm;
import com.cyvetec.library.account.api.model.RecommendUserReason;
import com.cyvetec.library.net.model.BaseModel;

public class GroupPostSimpleCMUser extends BaseModel implements Parcelable {
    public static final Parcelable.Creator<GroupPostSimpleCMUser> CREATOR = new Parcelable.Creator<GroupPostSimpleCMUser>() {
        @Override
        public GroupPostSimpleCMUser createFromParcel(Parcel source) {
            return new GroupPostSimpleCMUser(source);
        }

        @Override
        public GroupPostSimpleCMUser[] newArray(int size) {
            return new GroupPostSimpleCMUser[size];
        }
    };
    @SerializedName("id")
    public long id;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("avatar_url")
    public String avatar;
    /**
     * The JSON key is "followinCount" exactly as spelled; changing it to match the field name
     * would stop the count from being read.
     */
    @SerializedName("followinCount")
    public int followingCount;
    @SerializedName("followerCount")
    public int followerCount;
    @SerializedName("followStatus")
    public int followStatus;
    @SerializedName("author")
    public boolean author;
    @SerializedName("daren")
    public boolean daren;
    @SerializedName("vip_type")
    public int vipType;
    @SerializedName("recommendReason")
    public RecommendUserReason recommendReason;
    @SerializedName("postCount")
    public int postCount;
    @SerializedName("user_role_mark")
    public int userRoleMark;
    @SerializedName("headCharm")
    public HeadCharm headCharm;
    @SerializedName("recommendSource")
    public int recommendSource;
    /**
     * This is separate from followerCount: this field reads follower_cnt, the other reads
     * followerCount, and both are parcelled.
     */
    @SerializedName("follower_cnt")//粉丝数量
    public int followerCnt;
    @SerializedName("user_role")
    public int userRole;
    @SerializedName("isVerified")
    public boolean isVerified;
    @SerializedName("userRating")//用户等级
    public int userRating;

    /**
     * The order must match writeToParcel exactly; inserting a field in only one method misaligns
     * every value read after it.
     */
    protected GroupPostSimpleCMUser(Parcel in) {
        this.id = in.readLong();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.followingCount = in.readInt();
        this.followerCount = in.readInt();
        this.followStatus = in.readInt();
        this.author = in.readByte() != 0;
        this.daren = in.readByte() != 0;
        this.vipType = in.readInt();
        // The nested type's class loader is passed so the parcel can instantiate it; a null
        // written by writeParcelable reads back as null.
        this.recommendReason = in.readParcelable(RecommendUserReason.class.getClassLoader());
        this.postCount = in.readInt();
        this.userRoleMark = in.readInt();
        this.headCharm = in.readParcelable(HeadCharm.class.getClassLoader());
        this.recommendSource = in.readInt();
        this.followerCnt = in.readInt();
        this.userRole = in.readInt();
        this.isVerified = in.readByte() != 0;
        this.userRating = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        dest.writeInt(this.followingCount);
        dest.writeInt(this.followerCount);
        dest.writeInt(this.followStatus);
        // Each boolean becomes 1 or 0, and the constructor treats any non-zero byte as true.
        dest.writeByte(this.author ? (byte) 1 : (byte) 0);
        dest.writeByte(this.daren ? (byte) 1 : (byte) 0);
        dest.writeInt(this.vipType);
        // flags are passed through so the nested objects are written with the same flags as this
        // one.
        dest.writeParcelable(this.recommendReason, flags);
        dest.writeInt(this.postCount);
        dest.writeInt(this.userRoleMark);
        dest.writeParcelable(this.headCharm, flags);
        dest.writeInt(this.recommendSource);
        dest.writeInt(this.followerCnt);
        dest.writeInt(this.userRole);
        dest.writeByte(this.isVerified ? (byte) 1 : (byte) 0);
        dest.writeInt(this.userRating);
    }
}
