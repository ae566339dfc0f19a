/*
 * A Gson-mapped holder with a getter and setter for each field and no logic of its own. It holds
 * the granted amount, its split into a bought part and a gifted part, an expiry time and text, a
 * result message and how many grabs remain.
 */
package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

/**
 * <p>抢送K币结果</p>
 */
public class GrabKKCoinResultResponse extends BaseModel {
    /**
     * 过期时间
     */
    @SerializedName("expired_at")
    private long expiredAt;
    /**
     * 抢送KB数量
     */
    @SerializedName("kb_num")
    private int kbNum;
    /**
     * 是否是购买+赠送
     */
    @SerializedName("is_show_desc")
    private boolean isShowDesc;
    /**
     * 购买数量
     */
    @SerializedName("buy_num")
    private int buyNum;
    /**
     * 赠送数量
     */
    @SerializedName("present_num")
    private int presentNum;
    /**
     * 过期信息
     */
    @SerializedName("expired_info")
    private String expiredInfo;
    /**
     * 返回文本
     */
    @SerializedName("result_msg")
    private String resultMsg;
    /**
     * 剩余抢送次数
     */
    @SerializedName("remain_times")
    private int remainTimes;

    /**
     * Stored as a long exactly as sent; this class does no time conversion.
     */
    public long getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public int getKbNum() {
        return kbNum;
    }

    public void setKbNum(int kbNum) {
        this.kbNum = kbNum;
    }

    /**
     * The getter and setter drop the "is" prefix, but Gson writes the isShowDesc field directly
     * through the is_show_desc key.
     */
    public boolean isShowDesc() {
        return isShowDesc;
    }

    public void setShowDesc(boolean showDesc) {
        isShowDesc = showDesc;
    }

    /**
     * Nothing here checks that buyNum plus presentNum equals kbNum; all three values are taken as
     * sent.
     */
    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getPresentNum() {
        return presentNum;
    }

    public void setPresentNum(int presentNum) {
        this.presentNum = presentNum;
    }

    public String getExpiredInfo() {
        return expiredInfo;
    }

    public void setExpiredInfo(String expiredInfo) {
        this.expiredInfo = expiredInfo;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    /**
     * Left at 0 when remain_times is absent from the JSON, so 0 cannot be told apart from a
     * missing value.
     */
    public int getRemainTimes() {
        return remainTimes;
    }

    public void setRemainTimes(int remainTimes) {
        this.remainTimes = remainTimes;
    }
}
