/*
 * Extends the account user model with community data: post count, group contribution and role,
 * follow status, live info, recommendation reason and counters. Gson fills it from JSON by the
 * serialized names, and it travels between components as a Parcelable. Follow status is kept in
 * step with the base class's following relation. Equality and hashing depend on the user id alone.
 */
package com.cyvetec.community.bean.local;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.community.zhibo.common.LiveStatus;
import com.cyvetec.library.account.api.model.RecommendUserReason;
import com.cyvetec.library.account.api.model.User;
import com.cyvetec.library.base.proguard.IKeepWholeClass;

import java.util.Arrays;

/**
 * 关注的用户model
 */
public class CMUser extends User implements Parcelable, IKeepWholeClass {

    public CMUser() {
    }

    /**
     * The base user's fields are read first, then this class's fields, in exactly the order
     * writeToParcel writes them. Changing one side without the other shifts and misreads every
     * later value.
     */
    public CMUser(Parcel parcel) {
        super(parcel);
        postCount = parcel.readInt();
        contribution = parcel.readLong();
        followStatus = parcel.readInt();
        groupRole = parcel.readInt();
        liveInfo = parcel.readParcelable(UserLiveInfo.class.getClassLoader());
        recommendReason = parcel.readParcelable(RecommendUserReason.class.getClassLoader());
        likeCount = parcel.readLong();
        followerCount = parcel.readLong();
        // The flag is one byte, and only the value 1 reads back as true; writeToParcel writes 1 or
        // 0.
        showFollowPrompt = parcel.readByte() == 1;
        recommendSource = parcel.readInt();
    }

    public static final Creator<CMUser> CREATOR = new Creator<CMUser>() {
        @Override
        public CMUser createFromParcel(Parcel parcel) {
            return new CMUser(parcel);
        }

        @Override
        public CMUser[] newArray(int i) {
            return new CMUser[i];
        }
    };

    @SerializedName("postCount")
    public int postCount;//发帖数

    @SerializedName("contribution")
    public long contribution;//对小组贡献值

    @SerializedName("followStatus")
    public int followStatus;//关注状态

    /**
     * The JSON key here is groupPosition, which differs from the field name.
     */
    @SerializedName("groupPosition")
    public int groupRole;//在小组里的角色

    @SerializedName("liveInfo")
    public UserLiveInfo liveInfo;//直播信息

    @SerializedName("recommendReason")
    public RecommendUserReason recommendReason;

    @SerializedName("likeCount")
    public long likeCount; // 点赞数

    @SerializedName("followerCount")
    public long followerCount; // 粉丝数

    @SerializedName("showFollowPrompt")
    public boolean showFollowPrompt;

    @SerializedName("recommendSource")
    public int recommendSource;

    /**
     * Statuses 2 and 3 count as followed. Every other value, including the default 0, does not.
     * This is the same test isFollowing uses.
     */
    public boolean followed() {
        return followStatus == 2 || followStatus == 3;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(postCount);
        parcel.writeLong(contribution);
        parcel.writeInt(followStatus);
        parcel.writeInt(groupRole);
        parcel.writeParcelable(liveInfo, i);
        parcel.writeParcelable(recommendReason, i);
        parcel.writeLong(likeCount);
        parcel.writeLong(followerCount);
        parcel.writeByte((byte)(showFollowPrompt ? 1 : 0));
        parcel.writeInt(recommendSource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isFollowing() {
        return followStatus == 2 || followStatus == 3;
    }

    public boolean isNotFollowed() {
        return !isFollowing();
    }

    /**
     * Two CMUsers are equal when their ids match, whatever their other fields hold. Null and any
     * non-CMUser are unequal. As a result, a list's contains or a set treats two fetches of the
     * same user as one entry.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CMUser)) {
            return false;
        }
        CMUser user = (CMUser) obj;
        return this.getId() == user.getId();
    }

    @Override
    public int hashCode() {
        // Hashes only the id, which keeps hashCode consistent with equals.
        return Arrays.hashCode(new Object[]{this.getId()});
    }

    /**
     * 是否显示在用户头像上, 直播中关注用户标示
     */
    public boolean isShowUserLivingTag() {
        // The tag needs three things: live info must exist, it must be marked for display, and its
        // status must equal the play status.
        if (liveInfo == null) {
            return false;
        }
        return liveInfo.showLive && liveInfo.liveStatus == LiveStatus.play.status;
    }

    @Override
    public int getFollowingRelation() {
        // A non-zero relation from the base class wins. When it is 0, followStatus is used
        // instead; for example, base 0 and followStatus 3 returns 3.
        if (super.getFollowingRelation() != 0) {
            return super.getFollowingRelation();
        }
        return followStatus;
    }

    @Override
    public void setFollowingRelation(int followingRelation) {
        // Writes both the base relation and followStatus, so followed, isFollowing and
        // getFollowingRelation all see the new value.
        super.setFollowingRelation(followingRelation);
        followStatus = followingRelation;
    }

    public RecommendUserReason getRecommendReason() {
        // An empty reason is created on first access, so callers always get an object. It is kept
        // in the field and is therefore written to the parcel afterwards.
        if (recommendReason == null) {
            recommendReason = new RecommendUserReason();
        }
        return recommendReason;
    }

    @Override
    public int getPostCount() {
        return postCount;
    }
}
