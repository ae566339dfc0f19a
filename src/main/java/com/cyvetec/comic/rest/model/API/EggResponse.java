/*
 * Models a server response for an item with an id, type, name, image, interaction value,
 * navigation target and an optional nested Award, filled by Gson. The outer class gives
 * null-tolerant accessors over the award. Each color getter passes the award's color string to
 * UIUtil.parseColorOrDefault with a fixed color resource as the default, and returns that resource
 * color directly when there is no award. Each image URL getter returns null when there is no
 * award. Both classes build a one-line text dump in toString.
 */
package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.net.model.BaseModel;

public class EggResponse extends BaseModel {
    private long id;

    private int type;

    private String name;

    private String image;

    private int interaction;

    @SerializedName("target_type")
    private int targetType;

    @SerializedName("target_web_url")
    private String targetWebUrl;

    /**
     * Stays null when the response has no "award" object; every award-backed getter below checks
     * for that first.
     */
    @SerializedName("award")
    private Award award;
    /**
     * 扭蛋活动id
     */
    @SerializedName("activity_id")
    private long activityId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getInteraction() {
        return interaction;
    }

    public void setInteraction(int interaction) {
        this.interaction = interaction;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getTargetWebUrl() {
        return targetWebUrl;
    }

    public void setTargetWebUrl(String targetWebUrl) {
        this.targetWebUrl = targetWebUrl;
    }

    public Award getAward() {
        return award;
    }

    public void setAward(Award award) {
        this.award = award;
    }


    /**
     * With no award, this returns the color_FFE23D resource. Otherwise the award's string is
     * parsed, with that same resource passed as the fallback, so the caller always gets a color
     * int.
     */
    public int getAwardNameColor() {
        if (award == null) {
            return UIUtil.getColorById(R.color.color_FFE23D);
        }
        return UIUtil.parseColorOrDefault(award.getAwardNameColor(), UIUtil.getColorById(R.color.color_FFE23D));
    }

    /**
     * Returns null rather than an empty string when there is no award, so callers must check
     * before loading the image.
     */
    public String getAlertImageUrl() {
        if (award == null) {
            return null;
        }
        return award.getAlertImageUrl();
    }

    /**
     * Follows the same path as getAwardNameColor, but uses the color_FFFFFF resource as both the
     * no-award value and the parse fallback.
     */
    public int getExplanationColor() {
        if (award == null) {
            return UIUtil.getColorById(R.color.color_FFFFFF);
        }
        return UIUtil.parseColorOrDefault(award.getExplanationColor(), UIUtil.getColorById(R.color.color_FFFFFF));
    }

    /**
     * Returns null when there is no award; otherwise it returns the award's button image URL as
     * sent.
     */
    public String getButtonImageUrl() {
        if (award == null) {
            return null;
        }
        return award.getButtonImageUrl();
    }

    public long getActivityId() {
        return activityId;
    }

    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }

    @Override
    public String toString() {
        // 197 is only the starting capacity; the builder grows if the values are longer.
        StringBuilder builder = new StringBuilder(197);
        builder.append('{');
        builder.append("id=");
        builder.append(this.id);
        builder.append(", ");
        builder.append("type=");
        builder.append(this.type);
        builder.append(", ");
        builder.append("name='");
        builder.append(this.name);
        builder.append("', ");
        builder.append("image='");
        builder.append(this.image);
        builder.append("', ");
        builder.append("interaction=");
        builder.append(this.interaction);
        builder.append(", ");
        builder.append("targetType=");
        builder.append(this.targetType);
        builder.append(", ");
        builder.append("targetWebUrl='");
        builder.append(this.targetWebUrl);
        builder.append("', ");
        builder.append("award=");
        // Appending the award calls Award.toString, or writes "null" when there is no award.
        builder.append(this.award);
        builder.append(", ");
        builder.append("activityId=");
        builder.append(this.activityId);
        builder.append('}');
        return builder.toString();
    }

    /**
     * An inner class, not a static one, so every instance belongs to an enclosing EggResponse. It
     * holds only raw strings, which the outer class turns into colors.
     */
    public class Award {
        /**
         * 按钮image url
         */
        @SerializedName("button_image_url")
        private String buttonImageUrl;
        /**
         * 奖品类型名称颜色
         */
        @SerializedName("award_name_color")
        private String awardNameColor;
        /**
         * 奖品提示图片信息
         */
        @SerializedName("alert_image_url")
        private String alertImageUrl;
        /**
         * Kept as the raw string from JSON; getExplanationColor in the outer class parses it.
         */
        @SerializedName("explanation_color")
        private String explanationColor;

        public String getAwardNameColor() {
            return awardNameColor;
        }

        public void setAwardNameColor(String awardNameColor) {
            this.awardNameColor = awardNameColor;
        }

        public String getAlertImageUrl() {
            return alertImageUrl;
        }

        public void setAlertImageUrl(String alertImageUrl) {
            this.alertImageUrl = alertImageUrl;
        }

        public String getExplanationColor() {
            return explanationColor;
        }

        public void setExplanationColor(String explanationColor) {
            this.explanationColor = explanationColor;
        }

        public String getButtonImageUrl() {
            return buttonImageUrl;
        }

        public void setButtonImageUrl(String buttonImageUrl) {
            this.buttonImageUrl = buttonImageUrl;
        }

        @Override
        public String toString() {
            // Prints all four award strings, each wrapped in single quotes.
            StringBuilder builder = new StringBuilder(104);
            builder.append('{');
            builder.append("awardNameColor='");
            builder.append(this.awardNameColor);
            builder.append("', ");
            builder.append("alertImageUrl='");
            builder.append(this.alertImageUrl);
            builder.append("', ");
            builder.append("explanationColor='");
            builder.append(this.explanationColor);
            builder.append("', ");
            builder.append("buttonImageUrl='");
            builder.append(this.buttonImageUrl);
            // Closes the quote around the last value, which has no trailing separator.
            builder.append('\'');
            builder.append('}');
            return builder.toString();
        }


    }

}
