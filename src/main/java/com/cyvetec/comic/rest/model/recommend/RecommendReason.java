/*
 * Parcelable, Gson-mapped model for the reason label attached to recommended content. It holds its
 * title, icons, colours, navigation action and two type codes. Beyond plain getters and setters,
 * it derives display text. getMorePageTitle falls back to a string resource, and getReasonTypeName
 * picks one of three strings from reasonType and dispatchReasonType. writeToParcel and the
 * protected Parcel constructor handle the same eleven fields in the same order.
 */
package com.cyvetec.comic.rest.model.recommend;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.client.model.comment.R;
import com.cyvetec.library.navaction.model.ParcelableNavActionModel;

public class RecommendReason implements Parcelable {

    /**
     * Values for showType; showLight tests only SHOW_TYPE_LIGHT, so any other value is drawn the
     * normal way.
     */
    public static final int SHOW_TYPE_NOMAL = 0;
    public static final int SHOW_TYPE_LIGHT = 1;

    /**
     * Values for reasonType. Because an int field defaults to 0, a reason without the key counts
     * as REASON_TYPE_REC.
     */
    public static final int REASON_TYPE_REC = 0;
    public static final int REASON_TYPE_LABEL = 1;

    /**
     * title : title
     * type : 0
     * icon : icon
     * text_mask : text_mask
     */

    @SerializedName("title")
    private String title;
    @SerializedName("type")
    private int type;
    @SerializedName("icon")
    private String icon;
    @SerializedName("text_mask")
    private String textMask;
    @SerializedName("show_type")
    private int showType;
    @SerializedName("background_color")
    private String backgroundColor;
    @SerializedName("action_type")
    private ParcelableNavActionModel actionType;
    /**
     * getMorePageTitle treats null and "" alike, so either one falls back to the resource title.
     */
    @SerializedName("more_page_title")
    private String morePageTitle = "";
    @SerializedName("behind_icon")
    private String behindIcon;
    @SerializedName("reason_type")
    private int reasonType;
    @SerializedName("dispatch_reason_type")
    private int dispatchReasonType;

    /**
     * Reads fields in the order writeToParcel writes them; changing either method means changing
     * both.
     */
    protected RecommendReason(Parcel in) {
        title = in.readString();
        type = in.readInt();
        icon = in.readString();
        textMask = in.readString();
        showType = in.readInt();
        backgroundColor = in.readString();
        // Passes the nested model's class loader so readParcelable can find its CREATOR when
        // unmarshalling.
        actionType = in.readParcelable(ParcelableNavActionModel.class.getClassLoader());
        morePageTitle = in.readString();
        behindIcon = in.readString();
        reasonType = in.readInt();
        dispatchReasonType = in.readInt();
    }

    public static final Creator<RecommendReason> CREATOR = new Creator<RecommendReason>() {
        @Override
        public RecommendReason createFromParcel(Parcel in) {
            return new RecommendReason(in);
        }

        @Override
        public RecommendReason[] newArray(int size) {
            return new RecommendReason[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTextMask() {
        return textMask;
    }

    public void setTextMask(String textMask) {
        this.textMask = textMask;
    }

    public boolean showLight() {
        return showType == SHOW_TYPE_LIGHT;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public ParcelableNavActionModel getActionType() {
        return actionType;
    }

    public void setActionType(ParcelableNavActionModel actionType) {
        this.actionType = actionType;
    }

    /**
     * Returns the title from the server when it is non-empty. Otherwise it returns the localized
     * more_recommend_title string, looked up on each call.
     */
    public String getMorePageTitle() {
        if (TextUtils.isEmpty(morePageTitle)) {
            return ResourcesUtils.getString(R.string.more_recommend_title);
        }
        return morePageTitle;
    }

    public String getBehindIcon() {
        return behindIcon;
    }

    public void setBehindIcon(String behindIcon) {
        this.behindIcon = behindIcon;
    }

    public int reasonType() {
        return reasonType;
    }

    /**
     * True only for reasonType 0; reasonType 1 and any unknown value return false.
     */
    public boolean isRecommendType() {
        return reasonType == REASON_TYPE_REC;
    }

    /**
     * Only dispatchReasonType 1 selects the hot variant; every other value uses the plain
     * recommendation text.
     */
    private boolean isHotReason() {
        return dispatchReasonType == 1;
    }

    /**
     * 按推荐原因类型返回底部文案
     */
    public String getReasonTypeName() {
        // reasonType 1 gives the label text. Otherwise dispatchReasonType 1 gives
        // RecPostRecHotLabel, and anything else gives RecPostRecLabel. For example, reasonType 0
        // with dispatch 1 shows the hot text, and reasonType 2 with dispatch 0 shows the plain
        // recommendation text.
        return reasonType == REASON_TYPE_LABEL ? ResourcesUtils.getString(R.string.track_click_type_label)
                : ResourcesUtils.getString(isHotReason() ? R.string.RecPostRecHotLabel : R.string.RecPostRecLabel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Eleven fields in a fixed order that the Parcel constructor mirrors; actionType is written
     * with the same flags passed in.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeString(icon);
        dest.writeString(textMask);
        dest.writeInt(showType);
        dest.writeString(backgroundColor);
        dest.writeParcelable(actionType, flags);
        dest.writeString(morePageTitle);
        dest.writeString(behindIcon);
        dest.writeInt(reasonType);
        dest.writeInt(dispatchReasonType);
    }
}
