/*
 * Gson model for a login guide: guide text plus foreground and background image strings at 2x and
 * 3x, mapped from snake_case JSON keys through @SerializedName.
 */
package com.cyvetec.comic.library.history.login.view;

import com.google.gson.annotations.SerializedName;

public class LoginGuide {
    @SerializedName("guide_text")
    private String guideText;
    @SerializedName("foreground_image_2x")
    private String foregroundImage2x;
    @SerializedName("foreground_image_3x")
    private String foregroundImage3x;
    @SerializedName("background_image_2x")
    private String backgroundImage2x;
    @SerializedName("background_image_3x")
    private String backgroundImage3x;
}
