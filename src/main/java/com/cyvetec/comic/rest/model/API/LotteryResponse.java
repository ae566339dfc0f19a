package com.cyvetec.comic.rest.model.API;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;
import com.cyvetec.navigation.action.INavAction;
import com.cyvetec.navigation.adapter.NavShareInfoAdapter;

public class LotteryResponse extends BaseModel implements INavAction {
    @SerializedName("award_id")
    private long awardId;
    @SerializedName("award_type")
    private int awardType;
    @SerializedName("award_name")
    private String awardName;
    @SerializedName("award_img")
    private String awardImg;
    @SerializedName("is_need_user_info")
    private int needUserInfo;
    @SerializedName("count")
    private int count;
    @SerializedName("explanation")
    private String explanation;

    @SerializedName("user_info_url")
    private String userInfoUrl;

    @SerializedName("target_type")
    private int targetType;
    @SerializedName("target_web_url")
    private String targetWebUrl;
    @SerializedName("show_info")
    private String showInfo;                        //获奖展示信息
    @SerializedName("nick_name")
    private String nickname;                        //获奖者昵称

    public long getAwardId() {
        return awardId;
    }

    public void setAwardId(long awardId) {
        this.awardId = awardId;
    }

    public int getAwardType() {
        return awardType;
    }

    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }

    public String getAwardName() {
        return awardName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public String getAwardImg() {
        return awardImg;
    }

    public void setAwardImg(String awardImg) {
        this.awardImg = awardImg;
    }

    public int getNeedUserInfo() {
        return needUserInfo;
    }

    public void setNeedUserInfo(int needUserInfo) {
        this.needUserInfo = needUserInfo;
    }

    public boolean isNeedUserInfo() {
        return needUserInfo == 1;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getUserInfoUrl() {
        return userInfoUrl;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    @Override
    public String getTargetWebUrl() {
        return targetWebUrl;
    }

    @Override
    public int getActionType() {
        return targetType;
    }

    @Override
    public String getHybridUrl() {
        return targetWebUrl;
    }

    public void setTargetWebUrl(String targetWebUrl) {
        this.targetWebUrl = targetWebUrl;
    }

    public boolean isNeedExtraJump() {
        return targetType != 0;
    }

    public boolean isNeedToExtraHybrid() {
        return targetType == 18
                && !TextUtils.isEmpty(this.targetWebUrl);
    }

    public void setUserInfoUrl(String userInfoUrl) {
        this.userInfoUrl = userInfoUrl;
    }

    public String getShowInfo() {
        return showInfo;
    }

    public void setShowInfo(String showInfo) {
        this.showInfo = showInfo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "{" +
                "awardId=" + awardId +
                ", awardType=" + awardType +
                ", awardName='" + awardName + '\'' +
                ", awardImg='" + awardImg + '\'' +
                ", needUserInfo=" + needUserInfo +
                ", count=" + count +
                ", explanation='" + explanation + '\'' +
                ", userInfoUrl='" + userInfoUrl + '\'' +
                ", showInfo='" + showInfo + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }


    public boolean isShowTitle() {
        return false;
    }

    public boolean isNeedShare() {
        return false;
    }

    @Override
    public String getTargetString() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getTargetTitle() {
        return null;
    }

    @Override
    public NavShareInfoAdapter getShareInfo() {
        return null;
    }

    public String getRequestId() {
        return null;
    }

    @Override
    public long getTargetId() {
        return 0;
    }

    @Override
    public long getParentTargetId() {
        return 0;
    }

    @Override
    public long getId() {
        return 0;
    }

    public String getTargetTag() {
        return null;
    }

    public String getTargetAppUrl() {
        return null;
    }

    public String getTargetPackageName() {
        return null;
    }
}
