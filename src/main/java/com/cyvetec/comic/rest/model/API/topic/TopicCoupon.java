/*
 * Parcelable, Gson-mapped model for the coupon tag shown on a topic: text, colours, a small and a
 * large icon, and a waiting-coupon flag. The constructors let code build tags locally with
 * different subsets of fields. The setters let callers restyle an existing tag. writeToParcel and
 * the protected Parcel constructor must handle the fields in the same order, or the values shift
 * into the wrong fields when the object crosses an Intent or Bundle.
 */
package com.cyvetec.comic.rest.model.API.topic;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

public class TopicCoupon  extends BaseModel implements Parcelable {


    @SerializedName("text")
    private String text;
    @SerializedName("text_color")
    private String textColor;
    @SerializedName("background_color")
    private String backgroundColor;
    @SerializedName("icon")
    private String icon;
    @SerializedName("bigIcon")
    private String bigIcon;
    @SerializedName("has_wait_coupon")
    private boolean hasWaitCoupon;

    /**
     * Sets bigIcon to "" rather than leaving it null, and hasWaitCoupon stays false.
     */
    public TopicCoupon(String text, String textColor, String backgroundColor, String icon) {
        this.text = text;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.icon = icon;
        this.bigIcon = "";
    }

    /**
     * Same as the four-argument form but with a caller-supplied bigIcon; hasWaitCoupon stays
     * false.
     */
    public TopicCoupon(String text, String textColor, String backgroundColor, String icon, String bigIcon) {
        this.text = text;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.icon = icon;
        this.bigIcon = bigIcon;
    }

    /**
     * Only styling is set; text, textColor and bigIcon stay null, and hasWaitCoupon stays false.
     */
    public TopicCoupon(String backgroundColor, String icon) {
        this.backgroundColor = backgroundColor;
        this.icon = icon;
    }

    public TopicCoupon(String text, String textColor, String backgroundColor, String icon, String bigIcon, boolean hasWaitCoupon) {
        this.text = text;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.icon = icon;
        this.bigIcon = bigIcon;
        this.hasWaitCoupon = hasWaitCoupon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(String bigIcon) {
        this.bigIcon = bigIcon;
    }

    public void setHasWaitCoupon(boolean hasWaitCoupon) {
        this.hasWaitCoupon = hasWaitCoupon;
    }

    public boolean isHasWaitCoupon() {
        return hasWaitCoupon;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields written to the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is text, textColor, backgroundColor, icon, bigIcon, then the flag; the
        // constructor below reads in exactly this order.
        dest.writeString(this.text);
        dest.writeString(this.textColor);
        dest.writeString(this.backgroundColor);
        dest.writeString(this.icon);
        dest.writeString(this.bigIcon);
        // The boolean is stored as one byte: 1 for true, 0 for false.
        dest.writeByte(hasWaitCoupon ? (byte) 1 : (byte) 0);
    }

    protected TopicCoupon(Parcel in) {
        this.text = in.readString();
        this.textColor = in.readString();
        this.backgroundColor = in.readString();
        this.icon = in.readString();
        this.bigIcon = in.readString();
        // Any non-zero byte reads back as true, so the 1 written above restores true.
        this.hasWaitCoupon = in.readByte() != 0;
    }

    /**
     * The Android Parcelable machinery uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<TopicCoupon> CREATOR = new Creator<TopicCoupon>() {
        @Override
        public TopicCoupon createFromParcel(Parcel source) {
            return new TopicCoupon(source);
        }

        @Override
        public TopicCoupon[] newArray(int size) {
            return new TopicCoupon[size];
        }
    };
}
