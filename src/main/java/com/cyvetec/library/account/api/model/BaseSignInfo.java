/*
 * Account sign-in profile data. Gson fills it from the JSON keys named in @SerializedName, and it
 * is passed between components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the twelve fields in the same order and with the same types. Adding a field therefore
 * needs a matching write and read at the same position in both. getGenderStr turns the numeric
 * gender into a localized label, and the constants give names to the codes stored in these fields
 * and to related status codes.
 */
package com.cyvetec.library.account.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.account.api.R;
import com.cyvetec.library.base.proguard.IKeepWholeClass;
import com.cyvetec.library.base.utils.ResourcesUtils;

public class BaseSignInfo implements Parcelable,IKeepWholeClass{
    /**
     * This public no-arg constructor leaves every field at its Java default: null strings and zero
     * ints.
     */
    public BaseSignInfo(){}

    @SerializedName("phone")
    public String phone;



    @SerializedName("phone_signin_status")
    public int phoneSignInStatus;  //短信登录状态: 0-已开通并未关闭的都是不显示1-开通2-未开通

    @SerializedName("phone_signoff_status")
    public int phoneSignOffStatus;  //状态: 0-不显示，1-显示

    @SerializedName("reply_remind_flag")
    public int replyRemindFlag;

    @SerializedName("update_remind_flag")
    public int updateRemindFlag;

    @SerializedName("gender")
    public int gender;//0-未知,1-男 ,2-女

    @SerializedName("birthday")
    public String birthday;

    @SerializedName("intro")
    public String intro;

    @SerializedName("u_intro")
    public String uIntro;

    @SerializedName("kkid")
    public String kkid;


    @SerializedName("email")
    public String email;


    //背景图
    @SerializedName("back_groud_url")
    public String backGroundUrl;

    public String getGenderStr() {
        // For example, gender 2 returns the female string. Any unmatched value, such as 5, falls
        // past the switch to the same unknown label as 0.
        switch (gender) {
            case 1:
                return ResourcesUtils.getString(R.string.male);
            case 2:
                return ResourcesUtils.getString(R.string.female);
            case 0:
                return ResourcesUtils.getString(R.string.user_profile_gender_unknown);
        }
        return ResourcesUtils.getString(R.string.user_profile_gender_unknown);
    }

    /**
     * The Parcelable framework uses CREATOR to rebuild instances through the protected Parcel
     * constructor, and to size arrays.
     */
    public static final Creator<BaseSignInfo> CREATOR = new Creator<BaseSignInfo>() {
        @Override
        public BaseSignInfo createFromParcel(Parcel in) {
            return new BaseSignInfo(in);
        }

        @Override
        public BaseSignInfo[] newArray(int size) {
            return new BaseSignInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the reads in the Parcel constructor exactly. Swapping two
        // lines here without swapping them there corrupts every field after that point.
        dest.writeString(this.phone);
        dest.writeInt(this.phoneSignInStatus);
        dest.writeInt(this.phoneSignOffStatus);
        dest.writeInt(this.replyRemindFlag);
        dest.writeInt(this.updateRemindFlag);
        dest.writeInt(this.gender);
        dest.writeString(this.birthday);
        dest.writeString(this.intro);
        dest.writeString(this.uIntro);
        dest.writeString(this.kkid);
        dest.writeString(this.email);
        dest.writeString(this.backGroundUrl);
    }

    /**
     * Reads run in the same order as writeToParcel. A mismatch would shift later values into the
     * wrong fields, or read ints as strings.
     */
    protected BaseSignInfo(Parcel in) {
        this.phone = in.readString();
        this.phoneSignInStatus = in.readInt();
        this.phoneSignOffStatus = in.readInt();
        this.replyRemindFlag = in.readInt();
        this.updateRemindFlag = in.readInt();
        this.gender = in.readInt();
        this.birthday = in.readString();
        this.intro = in.readString();
        this.uIntro = in.readString();
        this.kkid = in.readString();
        this.email = in.readString();
        this.backGroundUrl = in.readString();
    }

    /**
     * These three values correspond to the phoneSignInStatus codes in its field comment.
     */
    public static final int PHONE_SIGNIN_STATUS_OPEN = 1;
    public static final int PHONE_SIGNIN_STATUS_UNOPENED = 2;
    public static final int PHONE_SIGNIN_STATUS_GONE = 0;
    /**
     * These are the two values of phoneSignOffStatus.
     */
    public static final int PHONE_SIGNOFF_STATUS_VISIBLE = 1;
    public static final int PHONE_SIGNOFF_STATUS_GONE = 0;
    public static final int USER_NO_REALNAME = 2507; // 用户未实名认证
    /**
     * These names match the gender codes that getGenderStr switches on.
     */
    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    public static final int USER_CAN_COMMENT = 200; // 用户已登录
    public static final int USER_DEFAULT_CODE = 0; // 用户状态默认返回0
    public static final int USER_NO_LOGIN_1 = 402;// 用户未登录
    public static final int USER_NO_LOGIN_2 = 401; //未登录
    public static final int USER_NO_AUTH = 403;
}
