package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

/**
 * State of a sign-in danmaku bubble for the user: whether the user's score can buy it, and the
 * texts of the exchange.
 */
public class SignInDanmuBubbleStatusResponse extends BaseModel {
    @SerializedName("barrage_id")
    private int barrageId;
    @SerializedName("title")
    private String title;
    /**
     * A missing score reads 0.
     */
    @SerializedName("user_score")
    private int userScore;
    /**
     * The getter has no "is" prefix. A missing key reads false, so no exchange is allowed then.
     */
    @SerializedName("can_use_convert")
    private boolean canUseConvert;
    @SerializedName("action_url")
    private String actionUrl;
    @SerializedName("buy_message")
    private String buyMessage;

    public int getBarrageId() {
        return barrageId;
    }

    public String getTitle() {
        return title;
    }

    public int getUserScore() {
        return userScore;
    }

    public boolean canUseConvert() {
        return canUseConvert;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getBuyMessage() {
        return buyMessage;
    }
}
