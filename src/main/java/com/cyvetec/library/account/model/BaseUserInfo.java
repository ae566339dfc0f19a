/*
 * Compact user profile that Gson fills from snake_case JSON keys; it is parcelled between
 * components and converted into the api User and UserExtraInfo types. The role checks read
 * userRole codes: isV counts both 1 and 2, and isFirm counts 12. writeToParcel and the Parcel
 * constructor share one fixed field order.
 */
package com.cyvetec.library.account.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.account.api.model.HeadCharm;
import com.cyvetec.library.account.api.model.User;
import com.cyvetec.library.account.api.model.UserExtraInfo;
import com.cyvetec.library.businessbase.util.Utility;

/**
 * 精简用户信息Model
 */
public class BaseUserInfo implements Parcelable {
    public static final Creator<BaseUserInfo> CREATOR = new Creator<BaseUserInfo>() {
        @Override
        public BaseUserInfo createFromParcel(Parcel in) {
            return new BaseUserInfo(in);
        }

        @Override
        public BaseUserInfo[] newArray(int size) {
            return new BaseUserInfo[size];
        }
    };
    /**
     * 用户ID
     */
    @SerializedName("id")
    public String userId;

    /**
     * 头像Url
     */
    @SerializedName("avatar_url")
    public String avatarUrl;

    /**
     * 头像Jpg Url
     */
    @SerializedName("avatar_url_jpg")
    public String avatarJpgUrl;

    /**
     * 昵称
     */
    @SerializedName("nickname")
    public String userName;

    /**
     * VIP
     */
    @SerializedName("vip_type")
    public int vipType;

    /**
     * 用户角色，见 isAuthor、isIntelligent、isFirm
     */
    @SerializedName("user_role")
    public int userRole;

    /**
     * 能否发帖(1：可以发帖)
     */
    @SerializedName("pub_feed")
    public int pubFeed;

    /**
     * 注册类型
     */
    @SerializedName("reg_type")
    public String regType;

    /**
     * 头像挂件ID
     */
    @SerializedName("head_charm_id")
    public long headCharmId;

    /**
     * 头像挂件单帧图URL
     */
    @SerializedName("head_charm_url")
    public String headCharmUrl;

    /**
     * 用户角色后面的蒙层
     */
    @SerializedName("user_role_mark")
    public int userRoleMark;

    @SerializedName("nameplate_image")
    public String nameplateImage;

    /**
     * 勋章ID
     */
    @SerializedName("nameplate_id")
    public int nameplateId;

    /**
     * headCharmId and headCharmUrl are parcelled last, after nameplateId.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // userName is written second, ahead of the avatar fields, so this order differs from the
        // declaration order; the constructor below mirrors it.
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.avatarJpgUrl);
        dest.writeInt(this.userRole);
        dest.writeInt(this.vipType);
        dest.writeInt(this.pubFeed);
        dest.writeString(this.regType);
        dest.writeInt(this.userRoleMark);
        dest.writeString(this.nameplateImage);
        dest.writeInt(this.nameplateId);
        dest.writeLong(this.headCharmId);
        dest.writeString(this.headCharmUrl);
    }

    public BaseUserInfo() {
    }

    /**
     * Reads strictly in writeToParcel's sequence; one mismatch shifts every later field, for
     * example reading headCharmId's long from another field's position.
     */
    public BaseUserInfo(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.avatarUrl = in.readString();
        this.avatarJpgUrl = in.readString();
        this.userRole = in.readInt();
        this.vipType = in.readInt();
        this.pubFeed = in.readInt();
        this.regType = in.readString();
        this.userRoleMark = in.readInt();
        this.nameplateImage = in.readString();
        this.nameplateId = in.readInt();
        this.headCharmId = in.readLong();
        this.headCharmUrl = in.readString();
    }

    public boolean isVip() {
        // Any positive vipType counts as VIP; 0 and negative values do not.
        return this.vipType > 0;
    }

    public boolean isV() {
        // True for both the author role (1) and the intelligent role (2), so isV is the union of
        // isAuthor and isIntelligent.
        return this.userRole == 1 || this.userRole == 2;
    }

    public boolean isFirm() {
        return this.userRole == 12;
    }

    public boolean isAuthor() {
        return this.userRole == 1;
    }

    public boolean isIntelligent() {
        return this.userRole == 2;
    }

    public boolean canPubFeed() {
        return this.pubFeed == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isHeadCharmValid() {
        // Both parts are required: an id of 0 or an empty URL makes the charm invalid.
        return this.headCharmId > 0 && !TextUtils.isEmpty(this.headCharmUrl);
    }

    public User toUser() {
        // Only the id, avatar, nickname, VIP, feed, role and charm fields are copied;
        // avatarJpgUrl, regType and the nameplate fields are not carried over.
        User user = new User();

        user.setAvatar_url(this.avatarUrl);
        // A HeadCharm is attached even when isHeadCharmValid() is false.
        user.setHeadCharm(new HeadCharm(this.headCharmId, this.headCharmUrl));
        user.setNickname(this.userName);
        user.setVip(this.vipType);

        user.setPubFeed(this.pubFeed);
        user.setUserRole(this.userRole);
        user.setUserRoleMask(this.userRoleMark);
        // userId is a string here but a long in User; Utility.parseLong is given 0L as the
        // fallback value.
        user.setId(Utility.parseLong(this.userId, 0L));
        return user;
    }

    public UserExtraInfo toNavExtraUserInfo() {
        UserExtraInfo extra = new UserExtraInfo();
        // Uses the same conversion as toUser, so both targets get the same numeric id for a given
        // userId.
        extra.setUserId(Utility.parseLong(this.userId, 0L));
        extra.setUserRole(this.userRole);
        return extra;
    }

}
