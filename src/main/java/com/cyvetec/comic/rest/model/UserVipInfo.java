package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The member state of the current user.
 */
public class UserVipInfo {
    @SerializedName("is_user_vip")
    private boolean isUserVip;
    @SerializedName("is_first_open_vip")
    private boolean isFirstOpenVip;
    @SerializedName("is_vip_banned")
    private boolean isVipBanned;
    @SerializedName("member_identity")
    public String memberIdentity;
    @SerializedName("vip_type")
    public int vipType;
    @SerializedName("remained_time")
    public long remainedTime;
    @SerializedName("remained_days")
    public int remainedDays;
    @SerializedName("has_charge_record")
    public boolean hasChargeRecord;
    @SerializedName("auto_pay")
    public boolean autoPay;
    @SerializedName("vip_big_icon")
    public String vipBigIcon;
    @SerializedName("vip_descriptions")
    public List<String> vipDescriptions;
    @SerializedName("nameplate_id")
    private long nameplateId;
    @SerializedName("nameplate_image")
    private String nameplateImage;
    /**
     * 1: expires today, 2: before expiry, 3: after expiry.
     */
    @SerializedName("expire_type")
    private int expireType;
    /**
     * The class has a no-argument constructor, so Gson keeps this initial value: a reply without
     * can_charge_vip still allows charging.
     */
    @SerializedName("can_charge_vip")
    private boolean canChargeVip = true;
    @SerializedName("charge_limit_text")
    public String chargeLimitText;
    @SerializedName("charge_extra_text")
    public String chargeExtraText;
    @SerializedName("button_text")
    public String buttonText;

    public boolean isUserVip() {
        return isUserVip;
    }

    public boolean isFirstOpenVip() {
        return isFirstOpenVip;
    }

    public boolean isVipBanned() {
        return isVipBanned;
    }

    public long getNameplateId() {
        return nameplateId;
    }

    public String getNameplateImage() {
        return nameplateImage;
    }

    public int getExpireType() {
        return expireType;
    }

    public boolean canChargeVip() {
        return canChargeVip;
    }

    /**
     * True only for a member who is not on auto pay; a non-member gives false whatever autoPay
     * holds.
     */
    public boolean isVipNotAutoPay() {
        return isUserVip && !autoPay;
    }
}
