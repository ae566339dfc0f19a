package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

/**
 * The activity shown on the wallet's recharge button: a badge image and the button text.
 */
public class WalletActivityResponse extends BaseModel {
    /**
     * Either key may be missing from the reply, and its getter then returns null.
     */
    @SerializedName("activity_image")
    private String activityImage;
    @SerializedName("button_title")
    private String buttonTitle;

    public String getActivityImage() {
        return activityImage;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }
}
