/*
 * Describes the account used for the last sign-in, read from JSON, and turns its source code into
 * a display label and icon. refreshSource must be called after source is set, because only it
 * fills lastSource and lastSourceIcon; until then those getters return whatever deserialization
 * left, by default null and 0. refreshSource, isPhone and isPhoneSDK match source against the
 * string constants.
 */
package com.cyvetec.library.account.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.account.api.R;
import com.cyvetec.library.base.proguard.IKeepWholeClass;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;

public class LastSignIn implements IKeepWholeClass {

    public static final String WECHAT = "wechat";
    public static final String QQ = "qq";
    public static final String WEIBO = "weibo";

    public static final String HUAWEI = "huawei";
    /**
     * 手机号登录
     */
    public static final String PHONE = "phone";
    /**
     * 本机号码一键登录（运营商SDK）
     */
    public static final String PHONE_SDK = "phone_sdk";

    @SerializedName("user_id")
    private String userId;
    /**
     * 登录类型
     */
    private String source;
    /**
     * 账号 手机号或者设备号
     */
    private String phone;
    /**
     * 创建时间
     */
    @SerializedName("created_at")
    private long createdAt;

    @SerializedName("avatar_url")
    private String avatar;

    private String grade;

    private String nickname;

    private String operator;

    private String protocol;

    /**
     * 后台返回的 source 需要经过转换后显示用户
     */
    private String lastSource;

    /**
     * Holds a drawable resource id, or Integer.MIN_VALUE when no icon applies.
     */
    private int lastSourceIcon;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPhone() {
        // Null and empty both return "", so this getter never returns null.
        if(TextUtils.isEmpty(phone)){
            return "";
        }
        // The first two parts decide the result. "a-b" gives "b" and "a-b-c" also gives "b", while
        // "a-" gives "a", because String.split drops trailing empty strings and leaves one part.
        if (phone.contains("-")) {
            String[] phones = phone.split("-");
            return Utility.size(phones) == 1 ? phones[0] : phones[1];
        }
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    @Override
    public String toString() {
        // Only userId, source, phone and createdAt are included, and phone is printed raw, before
        // getPhone's splitting.
        return "{" +
                "userId=" + userId +
                ", source='" + source + '\'' +
                ", phone='" + phone + '\'' +
                ", createdAt=" + createdAt +
                '}';
    }

    public boolean isValid() {
        // Both userId and source are required; createdAt, phone and the display fields play no
        // part.
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(source);
    }

    public void refreshSource() {
        if (TextUtils.isEmpty(source)) {
            lastSource = "";
            lastSourceIcon = Integer.MIN_VALUE;
            return;
        }

        // Lowercasing lets "QQ" or "WeChat" match here, unlike isPhone and isPhoneSDK, which
        // compare source case-sensitively.
        switch (source.toLowerCase()) {
            case QQ:
                lastSource = UIUtil.getFormattedString(R.string.last_login_source, UIUtil.getStringById(R.string.last_login_qq));
                lastSourceIcon = R.drawable.login_way_qq_small;
                break;
            case WEIBO:
                lastSource = UIUtil.getFormattedString(R.string.last_login_source, UIUtil.getStringById(R.string.last_login_weibo));
                lastSourceIcon = R.drawable.login_way_weibo_small;
                break;
            case WECHAT:
                lastSource = UIUtil.getFormattedString(R.string.last_login_source, UIUtil.getStringById(R.string.last_login_wechat));
                lastSourceIcon = R.drawable.login_way_weixin_small;
                break;
            case PHONE:
                lastSource = UIUtil.getFormattedString(R.string.last_login_source, UIUtil.getStringById(R.string.last_login_phone));
                lastSourceIcon = R.drawable.last_login_phone;
                break;
            case PHONE_SDK:
                // Uses a different label from PHONE but the same icon.
                lastSource = UIUtil.getFormattedString(R.string.last_login_source, UIUtil.getStringById(R.string.this_mobile));
                lastSourceIcon = R.drawable.last_login_phone;
                break;
            case HUAWEI:
                lastSource = UIUtil.getFormattedString(R.string.last_login_source, UIUtil.getStringById(R.string.last_login_huawei));
                lastSourceIcon = R.drawable.login_way_huawei_small;
                break;
            // Unknown sources get the same empty label and MIN_VALUE icon as an empty source.
            default:
                lastSource = "";
                lastSourceIcon = Integer.MIN_VALUE;
        }
    }

    public String lastSource() {
        return lastSource;
    }

    public int lastSourceIcon() {
        return lastSourceIcon;
    }

    /**
     * 判断是否是手机号登录
     * @return 是否是手机号登录
     */
    public boolean isPhone() {
        // A null source returns false instead of throwing, because the constant is the receiver of
        // equals.
        return PHONE.equals(source);
    }

    /**
     * 判断是否是本机号码一键登录，SDK运营商
     * @return 是否是SDK
     */
    public boolean isPhoneSDK() {
        return PHONE_SDK.equals(source);
    }
}
