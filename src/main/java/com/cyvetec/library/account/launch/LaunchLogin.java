/*
 * Carries the settings for a login launch. Callers start with create(mainLogin) and chain setters
 * that each return this, then pass the object on as a Parcelable. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them, with each boolean stored as one byte.
 * toLoginType separately maps a login source string to a numeric type.
 */
package com.cyvetec.library.account.launch;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.library.businessbase.launch.LaunchParam;

/**
 * 登录主动触发设置
 */
public class LaunchLogin extends LaunchParam implements Parcelable {
    public static final Creator<LaunchLogin> CREATOR = new Creator<LaunchLogin>() {
        @Override
        public LaunchLogin createFromParcel(Parcel in) {
            return new LaunchLogin(in);
        }

        @Override
        public LaunchLogin[] newArray(int size) {
            return new LaunchLogin[size];
        }
    };
    /**
     * 主登录
     */
    private boolean mainFlag;
    private String userId = "";
    private String phone = "";
    private boolean primaryFlag;
    private boolean secondaryFlag;
    /**
     * Stays at -1 until setCount is called.
     */
    private int count = -1;
    private boolean tertiaryFlag;
    /**
     * 取值范围 0~5，超出时为 0
     */
    private int level = 0;
    private boolean extraFlag;
    private int extraCount = 0;

    /**
     * Reads in writeToParcel's order; adding or reordering a field needs the same change in both
     * methods, or every later value is read from the wrong position.
     */
    protected LaunchLogin(Parcel in) {
        mainFlag = in.readByte() != 0;
        // The "" defaults are replaced by whatever was parcelled, so a null that was written comes
        // back as null.
        userId = in.readString();
        phone = in.readString();
        primaryFlag = in.readByte() != 0;
        secondaryFlag = in.readByte() != 0;
        count = in.readInt();
        tertiaryFlag = in.readByte() != 0;
        level = in.readInt();
        extraFlag = in.readByte() != 0;
        extraCount = in.readInt();
    }

    public LaunchLogin(boolean mainLogin) {
        setMainFlag(mainLogin);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mainFlag ? 1 : 0));
        dest.writeString(userId);
        dest.writeString(phone);
        dest.writeByte((byte) (primaryFlag ? 1 : 0));
        dest.writeByte((byte) (secondaryFlag ? 1 : 0));
        dest.writeInt(count);
        dest.writeByte((byte) (tertiaryFlag ? 1 : 0));
        dest.writeInt(level);
        dest.writeByte((byte) (extraFlag ? 1 : 0));
        dest.writeInt(extraCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static LaunchLogin create(boolean mainLogin) {
        return new LaunchLogin(mainLogin);
    }

    public LaunchLogin setLevel(int level) {
        // Out-of-range input resets to 0 rather than clamping to the nearest bound: 7 and -1 both
        // store 0, while 3 is stored as 3.
        if (level < 0 || level > 5) {
            this.level = 0;
        } else {
            this.level = level;
        }
        return this;
    }

    public LaunchLogin setMainFlag(boolean mainFlag) {
        this.mainFlag = mainFlag;
        return this;
    }

    public LaunchLogin setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public LaunchLogin setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    /**
     * The page that asked for login travels in the phone field, as the comment editor sends it.
     */
    public LaunchLogin triggerPage(String triggerPage) {
        // It shares the field with setPhone, so whichever of the two is called last wins.
        return setPhone(triggerPage);
    }

    public LaunchLogin setPrimaryFlag(boolean primaryFlag) {
        this.primaryFlag = primaryFlag;
        return this;
    }

    public LaunchLogin setSecondaryFlag(boolean secondaryFlag) {
        this.secondaryFlag = secondaryFlag;
        return this;
    }

    public LaunchLogin setCount(int count) {
        this.count = count;
        return this;
    }

    public LaunchLogin setTertiaryFlag(boolean tertiaryFlag) {
        this.tertiaryFlag = tertiaryFlag;
        return this;
    }

    public LaunchLogin setExtraFlag(boolean extraFlag) {
        this.extraFlag = extraFlag;
        return this;
    }

    public static int toLoginType(String from) {
        // Matching is case-sensitive, so "QQ" and "huawei" both return 0. A null argument throws
        // NullPointerException, because switching on a String calls hashCode.
        switch (from) {
            case "phone":
                return 1;
            case "phone_sdk":
                return 2;
            case "qq":
                return 3;
            case "wechat":
                return 4;
            case "weibo":
                return 5;
            default:
                return 0;
        }
    }
}
