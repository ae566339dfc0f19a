package com.cyvetec.pay.tripartie.param;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * Tracking parameters of one membership purchase: where it started and what the user saw. Kept as
 * JSON by the supplement tracker and parcelled with the pay parameters.
 */
public class MemberRechargeTrackParam implements Parcelable {
    /**
     * Gson writes every non-transient field into the parcel, so a new field travels without
     * touching writeToParcel, and renaming one changes its JSON key.
     */
    private String membershipClassify;
    /**
     * Primitive fields default to 0 or false, so an unset value reads the same as a real zero or
     * false.
     */
    private long vipLevel;
    private long membershipDays;
    private String topicName;
    private long topicId;
    private String comicName;
    private long comicId;
    private String comicImage;
    private int lastMonthConsumeKK;
    private int totalConsumeKK;
    private String chargePlatform;
    private long currentPrice;
    private long originalPrice;
    private String sourcePage;
    private String sourceModule;
    private String triggerPage;
    private String entranceName;
    private String triggerButton;
    private String noticeType;
    private String activityName;
    /**
     * Also filled by create and fromPosition.
     */
    private int personalityPosition;
    private String itemName;
    private String triggerItemName;
    private String postId;
    private String collectionId;
    private String adPosIdVip;
    private String extraParam;
    private String title;
    private String buttonTitle;
    private String buttonName;
    private long realPrice;
    private long markPrice;
    private long couponAmount;
    private String bannerText;
    private String bottomBannerText;
    private String pageName;
    private String pageTarget;
    private String payNote;
    private String rewardTitle;
    private String currentPage;
    private String payDesc;
    private boolean onSale;
    private boolean vipBuyDiscount;
    private boolean haveVipBuyDiscount;
    private boolean vipOnly;
    private boolean memberReadfree;
    private boolean ifHasLink;
    private boolean discount;
    private boolean hasSelectedCoupon;
    private boolean hasUsableCoupon;
    private boolean success;
    private boolean autoRenew;
    private boolean comicLocked;
    private boolean freeComic;
    private String dialogName;
    private String currentNotClickActivityText;
    private boolean hitPersonality;
    private boolean personalityEnabled;
    private String trackSource;
    private String errorMsg;
    private long discountPrice;
    private String vipPayPage;
    private String membershipPrdName;
    private String puwId;
    private boolean showVipTopGift;

    /**
     * Empty parameter; createFromParcel also returns one when the JSON yields nothing.
     */
    public MemberRechargeTrackParam() {
    }

    /**
     * vipSource is stored as personalityPosition, so create(3) equals fromPosition(3).
     */
    public static MemberRechargeTrackParam create(int vipSource) {
        return fromPosition(vipSource);
    }

    public static MemberRechargeTrackParam fromPosition(int position) {
        MemberRechargeTrackParam param = new MemberRechargeTrackParam();
        param.personalityPosition = position;
        return param;
    }

    /**
     * Chained alias of setEntranceName; returns this, e.g.
     * fromPosition(2).vipPage(p).vipResourceName(n).
     */
    public MemberRechargeTrackParam vipResourceName(String name) {
        this.entranceName = name;
        return this;
    }

    /**
     * Chained alias of setTriggerPage; returns this like vipResourceName.
     */
    public MemberRechargeTrackParam vipPage(String page) {
        this.triggerPage = page;
        return this;
    }

    public long getDiscountPrice() {
        return discountPrice;
    }

    public String getVipPayPage() {
        return vipPayPage;
    }

    public String getMembershipPrdName() {
        return membershipPrdName;
    }

    public String getPuwId() {
        return puwId;
    }

    public boolean isShowVipTopGift() {
        return showVipTopGift;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * The setter name differs from the field, but Gson works by field, so the JSON key stays
     * errorMsg.
     */
    public void setErrorMessage(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getMembershipClassify() {
        return membershipClassify;
    }

    public void setMembershipClassify(String membershipClassify) {
        this.membershipClassify = membershipClassify;
    }

    public long getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(long vipLevel) {
        this.vipLevel = vipLevel;
    }

    public long getMembershipDays() {
        return membershipDays;
    }

    public void setMembershipDays(long membershipDays) {
        this.membershipDays = membershipDays;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getComicName() {
        return comicName;
    }

    public void setComicName(String comicName) {
        this.comicName = comicName;
    }

    public long getComicId() {
        return comicId;
    }

    public void setComicId(long comicId) {
        this.comicId = comicId;
    }

    public String getComicImage() {
        return comicImage;
    }

    public void setComicImage(String comicImage) {
        this.comicImage = comicImage;
    }

    public int getLastMonthConsumeKK() {
        return lastMonthConsumeKK;
    }

    public void setLastMonthConsumeKK(int lastMonthConsumeKK) {
        this.lastMonthConsumeKK = lastMonthConsumeKK;
    }

    public int getTotalConsumeKK() {
        return totalConsumeKK;
    }

    public void setTotalConsumeKK(int totalConsumeKK) {
        this.totalConsumeKK = totalConsumeKK;
    }

    public String getChargePlatform() {
        return chargePlatform;
    }

    public void setChargePlatform(String chargePlatform) {
        this.chargePlatform = chargePlatform;
    }

    public long getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(long currentPrice) {
        this.currentPrice = currentPrice;
    }

    public long getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(long originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getSourcePage() {
        return sourcePage;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public String getSourceModule() {
        return sourceModule;
    }

    public void setSourceModule(String sourceModule) {
        this.sourceModule = sourceModule;
    }

    public String getTriggerPage() {
        return triggerPage;
    }

    public void setTriggerPage(String triggerPage) {
        this.triggerPage = triggerPage;
    }

    public String getEntranceName() {
        return entranceName;
    }

    public void setEntranceName(String entranceName) {
        this.entranceName = entranceName;
    }

    public String getTriggerButton() {
        return triggerButton;
    }

    public void setTriggerButton(String triggerButton) {
        this.triggerButton = triggerButton;
    }

    public String getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getPersonalityPosition() {
        return personalityPosition;
    }

    public void setPersonalityPosition(int personalityPosition) {
        this.personalityPosition = personalityPosition;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getTriggerItemName() {
        return triggerItemName;
    }

    public void setTriggerItemName(String triggerItemName) {
        this.triggerItemName = triggerItemName;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getAdPosIdVip() {
        return adPosIdVip;
    }

    public void setAdPosIdVip(String adPosIdVip) {
        this.adPosIdVip = adPosIdVip;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public long getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(long realPrice) {
        this.realPrice = realPrice;
    }

    public long getMarkPrice() {
        return markPrice;
    }

    public void setMarkPrice(long markPrice) {
        this.markPrice = markPrice;
    }

    public long getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(long couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getBannerText() {
        return bannerText;
    }

    public void setBannerText(String bannerText) {
        this.bannerText = bannerText;
    }

    public String getBottomBannerText() {
        return bottomBannerText;
    }

    public void setBottomBannerText(String bottomBannerText) {
        this.bottomBannerText = bottomBannerText;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageTarget() {
        return pageTarget;
    }

    public void setPageTarget(String pageTarget) {
        this.pageTarget = pageTarget;
    }

    public String getPayNote() {
        return payNote;
    }

    public void setPayNote(String payNote) {
        this.payNote = payNote;
    }

    public String getRewardTitle() {
        return rewardTitle;
    }

    public void setRewardTitle(String rewardTitle) {
        this.rewardTitle = rewardTitle;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc(String payDesc) {
        this.payDesc = payDesc;
    }

    public boolean isOnSale() {
        return onSale;
    }

    public void setOnSale(boolean onSale) {
        this.onSale = onSale;
    }

    public boolean isVipBuyDiscount() {
        return vipBuyDiscount;
    }

    public void setVipBuyDiscount(boolean vipBuyDiscount) {
        this.vipBuyDiscount = vipBuyDiscount;
    }

    public boolean isHaveVipBuyDiscount() {
        return haveVipBuyDiscount;
    }

    public void setHaveVipBuyDiscount(boolean haveVipBuyDiscount) {
        this.haveVipBuyDiscount = haveVipBuyDiscount;
    }

    public boolean isVipOnly() {
        return vipOnly;
    }

    public void setVipOnly(boolean vipOnly) {
        this.vipOnly = vipOnly;
    }

    public boolean isMemberReadfree() {
        return memberReadfree;
    }

    public void setMemberReadfree(boolean memberReadfree) {
        this.memberReadfree = memberReadfree;
    }

    public boolean isIfHasLink() {
        return ifHasLink;
    }

    public void setIfHasLink(boolean ifHasLink) {
        this.ifHasLink = ifHasLink;
    }

    public boolean isDiscount() {
        return discount;
    }

    /**
     * The setter is setIsDiscount while the field and JSON key are discount.
     */
    public void setIsDiscount(boolean discount) {
        this.discount = discount;
    }

    public boolean isHasSelectedCoupon() {
        return hasSelectedCoupon;
    }

    public void setHasSelectedCoupon(boolean hasSelectedCoupon) {
        this.hasSelectedCoupon = hasSelectedCoupon;
    }

    public boolean isHasUsableCoupon() {
        return hasUsableCoupon;
    }

    public void setHasUsableCoupon(boolean hasUsableCoupon) {
        this.hasUsableCoupon = hasUsableCoupon;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    public void setAutoRenew(boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public boolean isComicLocked() {
        return comicLocked;
    }

    public void setComicLocked(boolean comicLocked) {
        this.comicLocked = comicLocked;
    }

    public boolean isFreeComic() {
        return freeComic;
    }

    public void setFreeComic(boolean freeComic) {
        this.freeComic = freeComic;
    }

    public String getDialogName() {
        return dialogName;
    }

    public void setDialogName(String dialogName) {
        this.dialogName = dialogName;
    }

    public String getCurrentNotClickActivityText() {
        return currentNotClickActivityText;
    }

    public void setCurrentNotClickActivityText(String currentNotClickActivityText) {
        this.currentNotClickActivityText = currentNotClickActivityText;
    }

    public boolean isHitPersonality() {
        return hitPersonality;
    }

    public void setHitPersonality(boolean hitPersonality) {
        this.hitPersonality = hitPersonality;
    }

    public boolean isPersonalityEnabled() {
        return personalityEnabled;
    }

    public void setPersonalityEnabled(boolean personalityEnabled) {
        this.personalityEnabled = personalityEnabled;
    }

    public String getTrackSource() {
        return trackSource;
    }

    public void setTrackSource(String trackSource) {
        this.trackSource = trackSource;
    }

    @Override
    public String toString() {
        // A fresh Gson on each call; gives the same JSON that writeToParcel writes, with null
        // fields left out.
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only a string and no file descriptors.
        return 0;
    }

    /** The whole parameter travels as its JSON form. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One string carries all fields, so createFromParcel must read exactly one string back.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<MemberRechargeTrackParam> CREATOR = new Creator<MemberRechargeTrackParam>() {
        @Override
        public MemberRechargeTrackParam createFromParcel(Parcel source) {
            // fromJson gives null for a null or empty string; the fallback means a caller never
            // gets a null parameter.
            MemberRechargeTrackParam param = new Gson().fromJson(source.readString(), MemberRechargeTrackParam.class);
            // Null fields were left out of the JSON and come back null; primitives come back with
            // their written values.
            return param != null ? param : new MemberRechargeTrackParam();
        }

        @Override
        public MemberRechargeTrackParam[] newArray(int size) {
            return new MemberRechargeTrackParam[size];
        }
    };
}
