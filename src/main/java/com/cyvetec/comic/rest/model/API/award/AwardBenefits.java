package com.cyvetec.comic.rest.model.API.award;

import com.google.gson.annotations.SerializedName;

/**
 * One welfare offer of the award layer: its kind, and either a background image or left and
 * right texts to show.
 */
public class AwardBenefits {
    /**
     * These are ints that read 0 when their keys are missing. This class does not extend
     * BaseModel, unlike the responses around it.
     */
    @SerializedName("award_type")
    private int awardType;
    @SerializedName("welfare_type")
    private int welfareType;
    /**
     * Null when the key is missing. Each of the four texts below is also null when its own key is
     * missing.
     */
    @SerializedName("award_benefits_background_image")
    private AwardBenefitsBackgroundImage awardBenefitsBackgroundImage;
    @SerializedName("award_content_left_title")
    private String awardContentLeftTitle;
    @SerializedName("award_content_left_des")
    private String awardContentLeftDes;
    @SerializedName("award_content_right_title")
    private String awardContentRightTitle;
    @SerializedName("award_content_right_des")
    private String awardContentRightDes;

    public int getAwardType() {
        return awardType;
    }

    public int getWelfareType() {
        return welfareType;
    }

    public AwardBenefitsBackgroundImage getAwardBenefitsBackgroundImage() {
        return awardBenefitsBackgroundImage;
    }

    public String getAwardContentLeftTitle() {
        return awardContentLeftTitle;
    }

    public String getAwardContentLeftDes() {
        return awardContentLeftDes;
    }

    public String getAwardContentRightTitle() {
        return awardContentRightTitle;
    }

    public String getAwardContentRightDes() {
        return awardContentRightDes;
    }
}
