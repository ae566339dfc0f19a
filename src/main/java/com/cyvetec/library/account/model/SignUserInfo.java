/*
 * Holds the signed-in user's profile as Gson-mapped JSON sections (user, base info, nickname
 * notice, youzan, linked providers, third-party accounts, phone login user) and exposes it through
 * flat getters. Each getter reads one nested holder and returns a fixed fallback (empty string, 0,
 * false, -1 or 3) when that holder is null, so callers never dereference a missing section.
 * Objects come from Gson, from the chainable Builder, from the deprecated flat constructor, or
 * from a Parcel. Parcel transfer carries only the first five sections, and writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.cyvetec.library.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.account.api.model.BaseSignInfo;
import com.cyvetec.library.account.api.model.UserExtraInfo;
import com.cyvetec.library.account.model.response.ThirdAccountListResponse;
import com.cyvetec.library.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class SignUserInfo extends BaseModel implements Parcelable {
    public static final String DEFAULT_BIRTHDAY = "";
    /**
     * Kept as given; its unit and use are decided by callers, not here.
     */
    public static final int DEFAULT_BIRTHDAY_MAX_DATE_OFFSET = -4;
    /**
     * Written in DEFAULT_BIRTHDAY_FORMAT so it can be parsed with that same pattern.
     */
    public static final String DEFAULT_BIRTHDAY_MIN_DATE = "1919-05-04";
    public static final String DEFAULT_BIRTHDAY_FORMAT = "yyyy-MM-dd"; //生日格式

    @SerializedName("user")
    public BaseUserInfo userInfo;
    @SerializedName("base_info")
    public BaseSignInfo baseSignInfo;
    @SerializedName("nickname_notice")
    public BaseNameNoticeInfo nameNoticeInfo;
    @SerializedName("youzan")
    public BaseYouzanInfo youzanInfo;
    @SerializedName("oauth_providers")
    public List<String> oauthProviders; //已经关联的第三方列表
    @SerializedName("oauth_list")
    private List<ThirdAccountListResponse.ThirdAccount> thirdAccounts = new ArrayList<>();
    @SerializedName("phone_login_user")
    private PhoneLoginUser phoneLoginUser;

    public SignUserInfo() {
        super();
    }

    /**
     * Reads in exactly the order writeToParcel writes: user, base info, nickname notice, youzan,
     * provider list. thirdAccounts and phoneLoginUser are not read, so after unparcelling they
     * hold the empty-list initializer and null.
     */
    public SignUserInfo(Parcel in) {
        userInfo = in.readParcelable(BaseUserInfo.class.getClassLoader());
        baseSignInfo = in.readParcelable(BaseSignInfo.class.getClassLoader());
        nameNoticeInfo = in.readParcelable(BaseNameNoticeInfo.class.getClassLoader());
        youzanInfo = in.readParcelable(BaseYouzanInfo.class.getClassLoader());
        // readStringList fills an existing list, so a fresh one is created first; this also leaves
        // oauthProviders non-null after unparcelling.
        oauthProviders = new ArrayList<>();
        in.readStringList(oauthProviders);
    }

    /**
     * Takes the builder's holder objects by reference, so with* calls made on the same builder
     * after build() still change this instance.
     */
    private SignUserInfo(Builder builder) {
        this.userInfo = builder.userInfo;
        this.baseSignInfo = builder.baseSignInfo;
        this.nameNoticeInfo = builder.nameNoticeInfo;
        this.youzanInfo = builder.youzanInfo;
        this.oauthProviders = builder.oauthProviders;
        this.thirdAccounts = builder.thirdAccounts;
        this.phoneLoginUser = builder.phoneLoginUser;
    }

    @Deprecated
    public SignUserInfo(String avatarUrl, String userId, String userName, int gender, String birthday, String userRole, int isSafeNickName,
                        String nickName, String weChatName, int pubFeed, String youzanUserId, String regType) {
        super();

        // No field initializer sets these holders, so at this point each check is true and a new
        // holder is always created.
        if (userInfo == null) {
            userInfo = new BaseUserInfo();
        }
        userInfo.avatarUrl = avatarUrl;
        userInfo.userId = userId;
        userInfo.userName = userName;
        // Only the exact string "1" maps to role 1; null, "0" or any other text gives 0, and
        // calling equals on the literal avoids a null dereference.
        userInfo.userRole = "1".equals(userRole) ? 1 : 0;
        userInfo.pubFeed = pubFeed;
        userInfo.regType = regType;

        if (baseSignInfo == null) {
            baseSignInfo = new BaseSignInfo();
        }
        baseSignInfo.gender = gender;
        baseSignInfo.birthday = birthday;

        if (nameNoticeInfo == null) {
            nameNoticeInfo = new BaseNameNoticeInfo();
        }
        nameNoticeInfo.alterNickname = isSafeNickName;
        nameNoticeInfo.rawNickname = nickName;
        nameNoticeInfo.msgNickname = weChatName;

        if (youzanInfo == null) {
            youzanInfo = new BaseYouzanInfo();
        }
        youzanInfo.userId = youzanUserId;
    }

    /**
     * Returns an empty UserExtraInfo when there is no user section, so callers always get an
     * object.
     */
    public UserExtraInfo toNavExtraUserInfo() {
        if (userInfo == null) {
            return new UserExtraInfo();
        }
        return userInfo.toNavExtraUserInfo();
    }

    public String getAvatar_url() {
        return userInfo == null ? "" : userInfo.avatarUrl;
    }

    public String getAvatarJpgUrl(){
        return userInfo == null ? "" : userInfo.avatarJpgUrl;
    }
    public String getId() {
        // String concatenation turns a null userId into the text "null", not into an empty string.
        return userInfo == null ? "" : userInfo.userId + "";
    }

    /**
     * Parses userId as a long; "123" gives 123, while a null or non-numeric id such as "abc"
     * throws NumberFormatException, which is caught so -1 is returned in those cases as well as
     * when the user section is missing.
     */
    public long getIdLong() {
        if (userInfo == null) {
            return -1L;
        }
        try {
            return Long.valueOf(userInfo.userId);
        } catch (Exception ignored) {
        }
        return -1L;
    }

    public int getUserRoleMask() {
        if (userInfo == null) {
            // With no user section the mask defaults to 3 rather than 0.
            return 3;
        }
        return userInfo.userRoleMark;
    }

    public String getNickname() {
        return userInfo == null ? "" : userInfo.userName;
    }

    /**
     * Does nothing when the base section is null, so the value is dropped instead of creating a
     * new section.
     */
    public void setGender(int gender) {
        if (baseSignInfo == null) {
            return;
        }
        baseSignInfo.gender = gender;
    }

    public int getGender() {
        return baseSignInfo == null ? 0 : baseSignInfo.gender;
    }

    /**
     * Delegates to the same check as isGradeUser.
     */
    public boolean isV() {
        return userInfo == null ? false : userInfo.isV();
    }

    public String getGenderStr() {
        return baseSignInfo == null ? "未选择" : baseSignInfo.getGenderStr();
    }

    public String getBirthday() {
        return baseSignInfo == null ? "" : baseSignInfo.birthday;
    }

    /**
     * Silently ignored when the base section is missing, like the other setters.
     */
    public void setBirthday(String birthday) {
        if (baseSignInfo == null) {
            return;
        }
        baseSignInfo.birthday = birthday;
    }

    public String getReg_type() {
        return userInfo == null ? "" : userInfo.regType;
    }

    public boolean isUpdateRemindFlagOpen() {
        // True only for a flag of exactly 1; 0, 2 or a missing section all read as off.
        return baseSignInfo == null ? false : baseSignInfo.updateRemindFlag == 1;
    }

    public boolean isGradeUser() {
        return userInfo == null ? false : userInfo.isV();
    }

    public boolean isFirmUser() {
        return userInfo == null ? false : userInfo.isFirm();
    }

    public String getPhoneNumber() {
        return baseSignInfo == null ? "" : baseSignInfo.phone;
    }

    public void setPhoneNumber(String phoneNumber) {
        if (baseSignInfo == null) {
            return;
        }
        baseSignInfo.phone = phoneNumber;
    }

    // region AlterNameNoticeInfo
    public int getAlterNickname() {
        return nameNoticeInfo == null ? 0 : nameNoticeInfo.alterNickname;
    }

    /**
     * Compares the raw flag with 1, whereas isBadNickname delegates to the holder's own
     * hasAlterNickname check.
     */
    public boolean isNeedAlterNickName() {
        return getAlterNickname() == 1;
    }

    public String getRawNickName() {
        return nameNoticeInfo == null ? "" : nameNoticeInfo.rawNickname;
    }

    public String getMsgNickName() {
        return nameNoticeInfo == null ? "" : nameNoticeInfo.msgNickname;
    }
    //endregion

    public boolean isReplyRemindFlagOpen() {
        // Same rule as the update flag: only the value 1 counts as on.
        return baseSignInfo == null ? false : baseSignInfo.replyRemindFlag == 1;
    }

    public int getPubFeed() {
        return userInfo == null ? 0 : userInfo.pubFeed;
    }

    public String getCoverUrl() {
        return baseSignInfo == null ? "" : baseSignInfo.backGroundUrl;
    }

    public int getUserRole() {
        return userInfo == null ? 0 : userInfo.userRole;
    }

    public String getKKid() {
        return baseSignInfo == null ? "" : baseSignInfo.kkid;
    }

    public String getEmail() {
        return baseSignInfo == null ? "" : baseSignInfo.email;
    }

    public String getIntro() {
        return baseSignInfo == null ? "" : baseSignInfo.intro;
    }

    public String getU_intro() {
        return baseSignInfo == null ? "" : baseSignInfo.uIntro;
    }

    public boolean canPubFeed() {
        return userInfo == null ? false : userInfo.canPubFeed();
    }

    public String getYouzanUserId() {
        if (youzanInfo == null) {
            return "";
        }
        return youzanInfo.userId;
    }

    public boolean isVip() {
        return userInfo == null ? false : userInfo.isVip();
    }

    public int getVipType() {
        return userInfo == null ? 0 : userInfo.vipType;
    }

    public boolean isAuthor() {
        return userInfo == null ? false : userInfo.isAuthor();
    }

    public boolean isIntelligent() {
        return userInfo == null ? false : userInfo.isIntelligent();
    }

    public boolean isBadNickname() {
        return nameNoticeInfo == null ? false : nameNoticeInfo.hasAlterNickname();
    }

    public int getPhoneSignInStatus() {
        return baseSignInfo == null ? 0 : baseSignInfo.phoneSignInStatus;
    }

    public int getPhoneSignOffStatus() {
        return baseSignInfo == null ? 0 : baseSignInfo.phoneSignOffStatus;
    }

    public int getReplyRemindFlag() {
        return baseSignInfo == null ? 0 : baseSignInfo.replyRemindFlag;
    }

    public int getUpdateRemindFlag() {
        return baseSignInfo == null ? 0 : baseSignInfo.updateRemindFlag;
    }

    public long getHeadCharmId() {
        return userInfo == null ? 0L : userInfo.headCharmId;
    }

    public String getHeadCharmUrl() {
        return userInfo == null ? "" : userInfo.headCharmUrl;
    }

    /**
     * May be null when the builder never called withOauthProviders or the JSON lacked
     * "oauth_providers".
     */
    public List<String> getOauthProviders() {
        return oauthProviders;
    }

    public List<ThirdAccountListResponse.ThirdAccount> getThirdAccounts() {
        return thirdAccounts;
    }

    /**
     * May be null; no fallback is applied here, unlike most accessors.
     */
    public PhoneLoginUser phoneLoginUser() {
        return phoneLoginUser;
    }

    /**
     * Rebuilds instances through the Parcel constructor, so only the parcelled sections survive a
     * round trip.
     */
    public static final Creator<SignUserInfo> CREATOR = new Creator<SignUserInfo>() {

        @Override
        public SignUserInfo createFromParcel(Parcel source) {
            return new SignUserInfo(source);
        }

        @Override
        public SignUserInfo[] newArray(int size) {
            return new SignUserInfo[size];
        }

    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with the reads in the Parcel constructor; swapping two
        // lines would put one section's data into another.
        dest.writeParcelable(userInfo, flags);
        dest.writeParcelable(baseSignInfo, flags);
        dest.writeParcelable(nameNoticeInfo, flags);
        dest.writeParcelable(youzanInfo, flags);
        // A null provider list is written here and read back into the fresh list created by the
        // Parcel constructor.
        dest.writeStringList(oauthProviders);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    /**
     * Creates all four holder objects up front so each with* call can write straight into them
     * without null checks; the holders keep their own defaults for anything left unset.
     */
    public static final class Builder {
        private BaseUserInfo userInfo;
        private BaseSignInfo baseSignInfo;
        private BaseNameNoticeInfo nameNoticeInfo;
        private BaseYouzanInfo youzanInfo;
        /**
         * Stays null unless withOauthProviders is called, and build() copies that null through.
         */
        private List<String> oauthProviders;
        private List<ThirdAccountListResponse.ThirdAccount> thirdAccounts;
        private PhoneLoginUser phoneLoginUser;

        public Builder() {
            userInfo = new BaseUserInfo();
            baseSignInfo = new BaseSignInfo();
            nameNoticeInfo = new BaseNameNoticeInfo();
            youzanInfo = new BaseYouzanInfo();
            // Lets a built object return an empty list when withThirdAccounts is never called;
            // passing null to withThirdAccounts replaces it with null.
            thirdAccounts = new ArrayList<>();
        }

        public Builder withAvatarUrl(String avatarUrl) {
            userInfo.avatarUrl = avatarUrl;
            return this;
        }

        public Builder withAvatarJpgUrl(String avatarJpgUrl) {
            userInfo.avatarJpgUrl = avatarJpgUrl;
            return this;
        }


        public Builder withUserId(String userId) {
            userInfo.userId = userId;
            return this;
        }

        public Builder withKkid(String kkid) {
            baseSignInfo.kkid = kkid;
            return this;
        }

        public Builder withEmail(String email) {
            baseSignInfo.email = email;
            return this;
        }

        public Builder withUserName(String userName) {
            userInfo.userName = userName;
            return this;
        }

        public Builder withUserRole(int userRole) {
            userInfo.userRole = userRole;
            return this;
        }

        public Builder withPubFeed(int pubFeed) {
            userInfo.pubFeed = pubFeed;
            return this;
        }

        public Builder withRegType(String regType) {
            userInfo.regType = regType;
            return this;
        }

        public Builder withVipType(int vipType) {
            userInfo.vipType = vipType;
            return this;
        }

        public Builder withUserRoleMark(int userRoleMark) {
            userInfo.userRoleMark = userRoleMark;
            return this;
        }

        /**
         * Stored as given; getGenderStr on the built object turns it into text through
         * BaseSignInfo.
         */
        public Builder withGender(int gender) {
            baseSignInfo.gender = gender;
            return this;
        }

        public Builder withBirthday(String birthday) {
            baseSignInfo.birthday = birthday;
            return this;
        }

        public Builder withPhone(String phone) {
            baseSignInfo.phone = phone;
            return this;
        }

        public Builder withPhoneSignInStatus(int phoneSignInStatus) {
            baseSignInfo.phoneSignInStatus = phoneSignInStatus;
            return this;
        }

        public Builder withPhoneSignOffStatus(int phoneSignOffStatus) {
            baseSignInfo.phoneSignOffStatus = phoneSignOffStatus;
            return this;
        }

        public Builder withReplyRemindFlag(int replyRemindFlag) {
            baseSignInfo.replyRemindFlag = replyRemindFlag;
            return this;
        }

        public Builder withUpdateRemindFlag(int updateRemindFlag) {
            baseSignInfo.updateRemindFlag = updateRemindFlag;
            return this;
        }

        public Builder withBackGroundUrl(String backGroundUrl) {
            baseSignInfo.backGroundUrl = backGroundUrl;
            return this;
        }

        public Builder withIntro(String intro) {
            baseSignInfo.intro = intro;
            return this;
        }

        public Builder withUIntro(String uIntro) {
            baseSignInfo.uIntro = uIntro;
            return this;
        }

        /**
         * A value of 1 makes isNeedAlterNickName on the built object return true.
         */
        public Builder withAlterNicknameFlag(int alterNicknameFlag) {
            nameNoticeInfo.alterNickname = alterNicknameFlag;
            return this;
        }

        public Builder withRawNickName(String rawNickName) {
            nameNoticeInfo.rawNickname = rawNickName;
            return this;
        }

        public Builder withMsgNickName(String msgNickName) {
            nameNoticeInfo.msgNickname = msgNickName;
            return this;
        }

        public Builder withYouzanUserId(String youzanUserId) {
            youzanInfo.userId = youzanUserId;
            return this;
        }

        public Builder withHeadCharmId(long headCharmId) {
            userInfo.headCharmId = headCharmId;
            return this;
        }

        public Builder withHeadCharmUrl(String headCharmUrl) {
            userInfo.headCharmUrl = headCharmUrl;
            return this;
        }

        /**
         * Stores the caller's list itself, so later changes to that list show through
         * getOauthProviders.
         */
        public Builder withOauthProviders(List<String> oauthProviders) {
            this.oauthProviders = oauthProviders;
            return this;
        }

        /**
         * Stores the caller's list itself and replaces the default empty list.
         */
        public Builder withThirdAccounts(List<ThirdAccountListResponse.ThirdAccount> list) {
            this.thirdAccounts = list;
            return this;
        }

        public Builder withPhoneLoginUser(PhoneLoginUser phoneLoginUser) {
            this.phoneLoginUser = phoneLoginUser;
            return this;
        }

        /**
         * Each call makes a new SignUserInfo, but all results share this builder's holder objects.
         */
        public SignUserInfo build() {
            return new SignUserInfo(this);
        }
    }
}
