/*
 * Holds a topic collection's display data (colors, background image URL, title, description and
 * favorite flag), filled from JSON keys through Gson and passed between Android components as a
 * Parcelable. writeToParcel lets the superclass write its fields first and then appends this
 * class's fields. The Parcel constructor reads them back in the same order after super(in), so the
 * two methods must always change together. The extra favorite accessors isFav, setFav and getFavId
 * forward to the favorite flag and the topic id, so the topic id serves as the favorite identity.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.navigation.model.AbstractNavActionModel;

public class ComicCollectionInfo extends AbstractNavActionModel implements Parcelable {

    @SerializedName("bg_color")
    private String bgColor;
    @SerializedName("font_color")
    private String fontColor;
    @SerializedName("bg_url")
    private String bgUrl;
    @SerializedName("topic_id")
    private long topicId;
    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String desc;
    @SerializedName("is_favorite")
    private boolean isFavorite;

    public ComicCollectionInfo() {
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass data must go first because the Parcel constructor calls super(in) before
        // reading anything else; moving this line would shift every field read after it.
        super.writeToParcel(dest, flags);
        dest.writeString(this.bgColor);
        dest.writeString(this.fontColor);
        dest.writeString(this.bgUrl);
        dest.writeLong(this.topicId);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        // The boolean travels as a byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the superclass part, then each field in exactly the order writeToParcel wrote it; one
     * swapped read would assign values to the wrong fields.
     */
    protected ComicCollectionInfo(Parcel in) {
        super(in);
        this.bgColor = in.readString();
        this.fontColor = in.readString();
        this.bgUrl = in.readString();
        this.topicId = in.readLong();
        this.title = in.readString();
        this.desc = in.readString();
        this.isFavorite = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray returns an array whose slots
     * are all null.
     */
    public static final Parcelable.Creator<ComicCollectionInfo> CREATOR = new Parcelable.Creator<ComicCollectionInfo>() {
        public ComicCollectionInfo createFromParcel(Parcel source) {
            return new ComicCollectionInfo(source);
        }

        public ComicCollectionInfo[] newArray(int size) {
            return new ComicCollectionInfo[size];
        }
    };

    /**
     * Alias for isFavorite; setFav and getFavId below likewise forward to setFavorite and
     * getTopicId.
     */
    public boolean isFav() {
        return isFavorite();
    }

    public void setFav(boolean isFav) {
        setFavorite(isFav);
    }

    public long getFavId() {
        return getTopicId();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }
}
