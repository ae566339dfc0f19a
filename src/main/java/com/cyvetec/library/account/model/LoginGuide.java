/*
 * Holds login guide images at 2x and 3x for background and foreground, plus a guide text, filled
 * by Gson from snake_case keys; the class declares no accessors.
 */
package com.cyvetec.library.account.model;

import com.google.gson.annotations.SerializedName;

public class LoginGuide {

    @SerializedName("background_image_2x")
    private String backgroundImage2x;
    @SerializedName("background_image_3x")
    private String backgroundImage3x;
    @SerializedName("foreground_image_2x")
    private String foregroundImage2x;
    @SerializedName("foreground_image_3x")
    private String foregroundImage3x;
    @SerializedName("guide_text")
    private String guideText;

}
