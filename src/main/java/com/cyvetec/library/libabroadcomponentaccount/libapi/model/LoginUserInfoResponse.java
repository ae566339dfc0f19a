/*
 * Holds a signed-in user's profile as decoded from JSON, and lets it pass between Android
 * components as a Parcelable. Annotated fields take their SerializedName keys, and the rest use
 * their own field names as keys. Most getters return raw values, while a few helpers turn integer
 * and string codes into answers: the gender label, V status, the two reminder switches and the
 * bad-nickname check. The Parcel constructor and writeToParcel share one fixed field order, so a
 * field added to one must be added to the other at the same position.
 */
package com.cyvetec.library.libabroadcomponentaccount.libapi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.account.model.SignUserInfo;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.libabroadcomponentaccount.libapi.R;
import com.cyvetec.library.net.model.BaseModel;

/**
 * Account user info
 */
public final class LoginUserInfoResponse extends BaseModel implements Parcelable {

    /**
     * Gender codes compared against the gender field; getGenderStr and isSpecificGender treat any
     * value other than 1 or 2 as unknown.
     */
    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    /**
     * Defaults for a profile with no gender or birthday set; gender falls back to the unknown code
     * 0.
     */
    public static final int DEFAULT_GENDER = GENDER_UNKNOWN;
    public static final String DEFAULT_BIRTHDAY = "";

    /** 默认生日的最小日期 */
    public static final String DEFAULT_BIRTHDAY_MIN_DATE = "1919-05-04";

    /** 在最大可选生日日期基础之上减去的时间偏移量 */
    public static final int DEFAULT_BIRTHDAY_MAX_DATE_OFFSET = -4;

    /**
     * Year-month-day pattern, the same shape as DEFAULT_BIRTHDAY_MIN_DATE, for example 1919-05-04.
     */
    public static final String DEFAULT_BIRTHDAY_FORMAT = "yyyy-MM-dd";

    /** V用户 */
    public static final String V_USER = "1";

    /** 用户头像 */
    String avatar_url;

    /** 用户 id */
    String id;

    /** 昵称 */
    String nickname;

    /** 用户性别 */
    int gender;

    /** 生日 */
    String birthday;

    /** 注册方式 */
    String reg_type;

    /** 点赞通知开关 */
    String update_remind_flag;

    /** v用户： 1 */
    String grade;

    /** 更改昵称 */
    int alter_nickname;

    /** 不良昵称 */
    String raw_nickname;

    /** 不良昵称 */
    String msg_nickname;

    /** 评论回复通知开关 */
    String reply_remind_flag;

    /** 发表漫画评论开关 */
    @SerializedName("pub_feed")
    private int pubFeed;

    /** 用户的粉丝数量 */
    @SerializedName("follower_cnt")
    private int followers;

    @SerializedName("youzan_user_id")
    private String youzanUserId;

    /** 手机号 */
    @SerializedName("phone")
    private String phoneNumber;

    /**
     * Set from the JSON key new_user; exposed through isFirstLogin and carried through the parcel
     * as a single byte.
     */
    @SerializedName("new_user")
    private boolean isFirstLogin;

    /** 个人主页的背景图片封面 */
    @SerializedName("back_groud_url")
    private String coverUrl;

    /** 用户绿色认证用户信息 */
    @SerializedName("intro")
    private String intro;

    /** 用户绿色认证用户信息 */
    @SerializedName("u_intro")
    private String u_intro;

    /** 用户角色：1-author，2-intelligent */
    @SerializedName("user_role")
    private int userRole;

    /** VIP 用户类型 */
    @SerializedName("vip_type")
    private int vipType;

    /**
     * JPG variant of the avatar, read from its own JSON key and kept apart from avatar_url.
     */
    @SerializedName("avatar_url_jpg")
    private String avatarUrlJpg;

    /**
     * Text read from register_tips; stored with an m prefix but exposed through getRegisterTips
     * and setRegisterTips.
     */
    @SerializedName("register_tips")
    private String mRegisterTips;

    /**
     * Raw string from bind_oauth, stored and returned unchanged.
     */
    @SerializedName("bind_oauth")
    private String bindOauth;

    /**
     * Read from phone_required; shouldBindPhone returns it as is and there is no setter, so only
     * deserialization sets it.
     */
    @SerializedName("phone_required")
    private boolean shouldBindPhone;

    /**
     * Fills the thirteen core profile fields; phone, cover, intros, role, VIP type and the
     * reminder flags keep their Java defaults of null or 0.
     */
    public LoginUserInfoResponse(String avatar_url, String id, String nickname, int gender, String birthday, String grade, int alter_nickname, String raw_nickname, String msg_nickname, int pubFeed, int followers, String youzanUserId, String reg_type) {
        this.avatar_url = avatar_url;
        this.id = id;
        this.nickname = nickname;
        this.gender = gender;
        this.birthday = birthday;
        this.grade = grade;
        this.alter_nickname = alter_nickname;
        this.raw_nickname = raw_nickname;
        this.msg_nickname = msg_nickname;
        this.pubFeed = pubFeed;
        this.followers = followers;
        this.youzanUserId = youzanUserId;
        this.reg_type = reg_type;
    }

    /**
     * Same as the shorter constructor plus phone, cover, both intros, role, VIP type and the two
     * reminder flags; isFirstLogin, avatarUrlJpg, register tips, bindOauth and shouldBindPhone
     * stay at defaults.
     */
    public LoginUserInfoResponse(String avatar_url, String id, String nickname, int gender, String birthday, String grade, int alter_nickname, String raw_nickname, String msg_nickname, int pubFeed, int followers, String youzanUserId, String reg_type, String phoneNumber, String coverUrl, String intro, String u_intro, int userRole, int vipType, String reply_remind_flag, String update_remind_flag) {
        this.avatar_url = avatar_url;
        this.id = id;
        this.nickname = nickname;
        this.gender = gender;
        this.birthday = birthday;
        this.grade = grade;
        this.alter_nickname = alter_nickname;
        this.raw_nickname = raw_nickname;
        this.msg_nickname = msg_nickname;
        this.pubFeed = pubFeed;
        this.followers = followers;
        this.youzanUserId = youzanUserId;
        this.reg_type = reg_type;
        this.phoneNumber = phoneNumber;
        this.coverUrl = coverUrl;
        this.intro = intro;
        this.u_intro = u_intro;
        this.userRole = userRole;
        this.vipType = vipType;
        this.reply_remind_flag = reply_remind_flag;
        this.update_remind_flag = update_remind_flag;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Maps the gender code to a localized string resource; for example gender 2 yields
     * R.string.female, while 0 or an unexpected value such as 7 falls to the unknown label.
     */
    public String getGenderStr(){
        switch (gender){
            case GENDER_MALE:
                return UIUtil.getStringById(R.string.male);
            case GENDER_FEMALE:
                return UIUtil.getStringById(R.string.female);
           default:
               return UIUtil.getStringById(R.string.user_profile_gender_unknown);
        }
    }

    /**
     * True only for the codes 1 and 2, so the unknown code 0 and any other number return false.
     */
    public boolean isSpecificGender() {
        return gender == GENDER_MALE || gender == GENDER_FEMALE;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getReg_type() {
        return reg_type;
    }

    public String getUpdate_remind_flag() {
        return update_remind_flag;
    }

    public String getGrade() {
        return grade;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getAlterNickname() {
        return alter_nickname;
    }

    public void setAlter_nickname(int alter_nickname) {
        this.alter_nickname = alter_nickname;
    }

    public String getRawNickName() {
        return raw_nickname;
    }

    public String getMsgNickName() {
        return msg_nickname;
    }

    public void setMsg_nickname(String msg_nickname) {
        this.msg_nickname = msg_nickname;
    }

    public String getReplyRemindFlag() {
        return reply_remind_flag;
    }

    public int getPubFeed() {
        return pubFeed;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getU_intro() {
        return u_intro;
    }

    public void setU_intro(String u_intro) {
        this.u_intro = u_intro;
    }

    public void setPubFeed(int pubFeed) {
        this.pubFeed = pubFeed;
    }

    /**
     * Publishing is allowed only when pubFeed is exactly 1; 0 and every other value mean no.
     */
    public boolean canPubFeed() {
        return pubFeed == 1;
    }

    /**
     * Any of three conditions marks a V user: grade equal to "1", or a user role of 1 or 2. For
     * example grade "0" with userRole 2 still returns true. Calling equals on the constant keeps a
     * null grade from throwing.
     */
    public boolean isV() {
        return V_USER.equals(grade) || userRole == 1 || userRole == 2;
    }

    /**
     * Role 1 only; isIntelligent covers role 2, and both roles also make isV true.
     */
    public boolean isAuthor(){
        return userRole == 1;
    }

    public boolean isIntelligent(){
        return userRole == 2;
    }

    public int getFollowers() {
        return followers;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public String getYouzanUserId() {
        return youzanUserId;
    }

    public void setYouzanUserId(String youzanUserId) {
        this.youzanUserId = youzanUserId;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        isFirstLogin = firstLogin;
    }

    /**
     * 是否是不良昵称
     */
    public boolean isBadNickname() {
        // Any nonzero alter_nickname counts as bad, so 1 and -1 both return true and only 0
        // returns false.
        return alter_nickname != 0;
    }

    public String getBindOauth() {
        return bindOauth;
    }

    public void setBindOauth(String bindOauth) {
        this.bindOauth = bindOauth;
    }

    public String getRegisterTips() {
        return mRegisterTips;
    }

    public void setRegisterTips(String registerTips) {
        this.mRegisterTips = registerTips;
    }

    public boolean shouldBindPhone() {
        return shouldBindPhone;
    }

    @Override
    public String toString() {
        // Builds a debug string from a subset of fields in declaration order; role, VIP type,
        // cover, intros and the later fields do not appear.
        return "{" +
                "avatar_url='" + avatar_url + '\'' +
                ", id='" + id + '\'' +
                ", nickname='" + nickname + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", reg_type='" + reg_type + '\'' +
                ", update_remind_flag='" + update_remind_flag + '\'' +
                ", grade='" + grade + '\'' +
                ", alter_nickname=" + alter_nickname +
                ", raw_nickname='" + raw_nickname + '\'' +
                ", msg_nickname='" + msg_nickname + '\'' +
                ", reply_remind_flag='" + reply_remind_flag + '\'' +
                ", pubFeed=" + pubFeed +
                ", followers=" + followers +
                ", youzanUserId='" + youzanUserId + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                '}';
    }

    public boolean isUpdateRemindFlagOpen() {
        // A null flag reads as off. Otherwise the string is parsed as a decimal integer, so "1" is
        // on and "0" is off. A non-numeric value such as "on" makes Integer.valueOf throw
        // NumberFormatException.
        if (update_remind_flag == null) return false;
        return Integer.valueOf(update_remind_flag) == 1;
    }

    public boolean isReplyRemindFlagOpen() {
        // Same parsing as the update flag: null is off, "1" is on, other numbers are off, and
        // non-numeric text throws NumberFormatException.
        if (reply_remind_flag == null) return false;
        return Integer.valueOf(reply_remind_flag) == 1;
    }

    public String getAvatarUrlJpg() {
        return avatarUrlJpg;
    }

    public void setAvatarUrlJpg(String avatarUrlJpg) {
        this.avatarUrlJpg = avatarUrlJpg;
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them;
     * reordering either side would shift every later value into the wrong field.
     */
    protected LoginUserInfoResponse(Parcel in) {
        this.avatar_url = in.readString();
        this.id = in.readString();
        this.nickname = in.readString();
        this.gender = in.readInt();
        this.birthday = in.readString();
        this.reg_type = in.readString();
        this.update_remind_flag = in.readString();
        this.grade = in.readString();
        this.alter_nickname = in.readInt();
        this.raw_nickname = in.readString();
        this.msg_nickname = in.readString();
        this.reply_remind_flag = in.readString();
        this.pubFeed = in.readInt();
        this.followers = in.readInt();
        this.youzanUserId = in.readString();
        this.phoneNumber = in.readString();
        // The boolean travels as one byte; any nonzero byte reads back as true, matching the 1 or
        // 0 written below.
        this.isFirstLogin = in.readByte() != 0;
        this.userRole = in.readInt();
    }

    /**
     * Creator used by the Android framework to rebuild single instances and typed arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<LoginUserInfoResponse> CREATOR = new Parcelable.Creator<LoginUserInfoResponse>() {
        @Override
        public LoginUserInfoResponse createFromParcel(Parcel source) {
            return new LoginUserInfoResponse(source);
        }

        @Override
        public LoginUserInfoResponse[] newArray(int size) {
            return new LoginUserInfoResponse[size];
        }
    };

    /**
     * Writes the same fields, with the same types and order, that the Parcel constructor reads,
     * ending with the first-login byte and the user role.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar_url);
        dest.writeString(this.id);
        dest.writeString(this.nickname);
        dest.writeInt(this.gender);
        dest.writeString(this.birthday);
        dest.writeString(this.reg_type);
        dest.writeString(this.update_remind_flag);
        dest.writeString(this.grade);
        dest.writeInt(this.alter_nickname);
        dest.writeString(this.raw_nickname);
        dest.writeString(this.msg_nickname);
        dest.writeString(this.reply_remind_flag);
        dest.writeInt(this.pubFeed);
        dest.writeInt(this.followers);
        dest.writeString(this.youzanUserId);
        dest.writeString(this.phoneNumber);
        dest.writeByte((byte) (this.isFirstLogin ? 1 : 0));
        dest.writeInt(this.userRole);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
