/*
 * Holds the configuration for the main-page profile tab as Gson fills it from JSON, and carries it
 * between Android components as a Parcelable. The outer object holds an on/off flag, a module
 * type, a default ActionProtocol and a list of BusinessConfig entries. Each entry carries display
 * text, an image URL, red-dot flags and its own ActionProtocol. Each of the three classes writes
 * its fields to a Parcel and reads them back, in the same order, in its protected Parcel
 * constructor. The outer class hands the nested parts to the inner classes' own Parcelable code.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * 首页Tab Profile 配置
 */
public class MainProfileItemConfig extends BaseModel implements Parcelable {

    /**
     * JSON keys come from the SerializedName strings, not the field names, so a field can be
     * renamed freely but the annotation text must keep matching the JSON.
     */
    @SerializedName("is_open")
    private int isOpen;
    @SerializedName("module_type")
    private int moduleType;
    @SerializedName("default_action_protocol")
    private ActionProtocol defaultActionProtocol;
    @SerializedName("business_configs")
    private List<BusinessConfig> businessConfigs;

    /**
     * 是否显示主页tab Profile
     */
    public boolean isShowItem() {
        // Only the exact value 1 opens the tab. The value 0, 2 or any other number gives false,
        // and so does the default 0 when is_open is absent.
        return isOpen == 1;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public ActionProtocol getDefaultActionProtocol() {
        return defaultActionProtocol;
    }

    public void setDefaultActionProtocol(ActionProtocol defaultActionProtocol) {
        this.defaultActionProtocol = defaultActionProtocol;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object. It is null
     * when the JSON had no business_configs key and nothing was set.
     */
    public List<BusinessConfig> getBusinessConfig() {
        return businessConfigs;
    }

    public void setBusinessConfig(List<BusinessConfig> businessConfigs) {
        this.businessConfigs = businessConfigs;
    }

    public MainProfileItemConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is two ints, then the protocol, then the list. The Parcel
        // constructor reads back in exactly this order, so changing only one side shifts every
        // later field.
        dest.writeInt(this.isOpen);
        dest.writeInt(this.moduleType);
        // writeParcelable records the concrete class and handles null, so a missing default
        // protocol comes back as null instead of failing.
        dest.writeParcelable(this.defaultActionProtocol, flags);
        // writeTypedList writes a null list as a marker that createTypedArrayList turns back into
        // null; an empty list comes back as an empty ArrayList.
        dest.writeTypedList(this.businessConfigs);
    }

    protected MainProfileItemConfig(Parcel in) {
        this.isOpen = in.readInt();
        this.moduleType = in.readInt();
        // The ActionProtocol class loader is passed so the framework can locate the class named in
        // the parcel when it rebuilds the object.
        this.defaultActionProtocol = in.readParcelable(ActionProtocol.class.getClassLoader());
        this.businessConfigs = in.createTypedArrayList(BusinessConfig.CREATOR);
    }

    /**
     * The framework uses this creator to rebuild instances from a Parcel; newArray only allocates
     * an array of nulls.
     */
    public static final Parcelable.Creator<MainProfileItemConfig> CREATOR = new Parcelable.Creator<MainProfileItemConfig>() {
        @Override
        public MainProfileItemConfig createFromParcel(Parcel source) {
            return new MainProfileItemConfig(source);
        }

        @Override
        public MainProfileItemConfig[] newArray(int size) {
            return new MainProfileItemConfig[size];
        }
    };

    /**
     * One entry of the profile tab. compareTo orders entries by ascending remindType: entries with
     * remind types 3, 1, 2 sort as 1, 2, 3. Entries with equal remindType compare as 0 and keep
     * their relative order under a stable sort such as Collections.sort.
     */
    public static class BusinessConfig extends BaseModel implements Parcelable, Comparable<BusinessConfig> {

        @SerializedName("id")
        private int id;
        @SerializedName("image_url")
        private String imageUrl;
        @SerializedName("text")
        private String text;
        @SerializedName("remind_type")
        private int remindType;
        @SerializedName("show_red_point")
        private boolean showRedPoint;
        @SerializedName("refer_bottom_red_dot")
        private boolean referBottomRedDot;
        @SerializedName("click_disappear")
        private boolean clickDisappear;
        @SerializedName("action_protocol")
        private ActionProtocol actionProtocol;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getRemindType() {
            return remindType;
        }

        public void setRemindType(int remindType) {
            this.remindType = remindType;
        }

        public boolean isShowRedPoint() {
            return showRedPoint;
        }

        public void setShowRedPoint(boolean showRedPoint) {
            this.showRedPoint = showRedPoint;
        }

        public boolean isReferBottomRedDot() {
            return referBottomRedDot;
        }

        public void setReferBottomRedDot(boolean referBottomRedDot) {
            this.referBottomRedDot = referBottomRedDot;
        }

        public ActionProtocol getActionProtocol() {
            return actionProtocol;
        }

        public void setActionProtocol(ActionProtocol actionProtocol) {
            this.actionProtocol = actionProtocol;
        }

        /**
         * Returns the entry's web target. It is null when no action protocol is attached;
         * otherwise it is whatever targetWebUrl the protocol holds, which may itself be null.
         */
        public String getTargetUrl() {
            return actionProtocol == null ? null : actionProtocol.getTargetWebUrl();
        }

        public boolean isClickDisappear() {
            return clickDisappear;
        }

        public void setClickDisappear(boolean clickDisappear) {
            this.clickDisappear = clickDisappear;
        }

        public BusinessConfig() {
        }

        @Override
        public int compareTo(BusinessConfig o) {
            // Plain subtraction of the two remind types: comparing 1 with 3 gives -2, so the first
            // entry sorts earlier.
            return this.remindType - o.remindType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.imageUrl);
            dest.writeString(this.text);
            dest.writeInt(this.remindType);
            // The three booleans travel as single bytes, 1 for true and 0 for false; the reader
            // treats any non-zero byte as true.
            dest.writeByte(this.showRedPoint ? (byte) 1 : (byte) 0);
            dest.writeByte(this.referBottomRedDot ? (byte) 1 : (byte) 0);
            dest.writeByte(this.clickDisappear ? (byte) 1 : (byte) 0);
            dest.writeParcelable(this.actionProtocol, flags);
        }

        protected BusinessConfig(Parcel in) {
            // Reads in the same order writeToParcel writes: id, image URL, text, remind type, the
            // three flag bytes, then the protocol.
            this.id = in.readInt();
            this.imageUrl = in.readString();
            this.text = in.readString();
            this.remindType = in.readInt();
            this.showRedPoint = in.readByte() != 0;
            this.referBottomRedDot = in.readByte() != 0;
            this.clickDisappear = in.readByte() != 0;
            this.actionProtocol = in.readParcelable(ActionProtocol.class.getClassLoader());
        }

        public static final Parcelable.Creator<BusinessConfig> CREATOR = new Parcelable.Creator<BusinessConfig>() {
            @Override
            public BusinessConfig createFromParcel(Parcel source) {
                return new BusinessConfig(source);
            }

            @Override
            public BusinessConfig[] newArray(int size) {
                return new BusinessConfig[size];
            }
        };
    }

    /**
     * Describes what a tap leads to: an integer type and a web URL. The outer config uses it as
     * its default protocol and each BusinessConfig holds one. It parcels its two fields type
     * first, then URL.
     */
    public static class ActionProtocol extends BaseModel implements Parcelable {

        @SerializedName("type")
        private int type;
        @SerializedName("target_web_url")
        private String targetWebUrl;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTargetWebUrl() {
            return targetWebUrl;
        }

        public void setTargetWebUrl(String targetWebUrl) {
            this.targetWebUrl = targetWebUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            dest.writeString(this.targetWebUrl);
        }

        public ActionProtocol() {
        }

        protected ActionProtocol(Parcel in) {
            this.type = in.readInt();
            this.targetWebUrl = in.readString();
        }

        public static final Parcelable.Creator<ActionProtocol> CREATOR = new Parcelable.Creator<ActionProtocol>() {
            @Override
            public ActionProtocol createFromParcel(Parcel source) {
                return new ActionProtocol(source);
            }

            @Override
            public ActionProtocol[] newArray(int size) {
                return new ActionProtocol[size];
            }
        };
    }
}
