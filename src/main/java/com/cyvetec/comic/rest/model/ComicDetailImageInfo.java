/*
 * Describes one comic page image: its size, key, URL, ids, position and the regions where danmu
 * are kept off. It is parceled field by field, with the constructor reading in the order
 * writeToParcel writes. Equality and validity depend only on width, height and key, not on ids or
 * URL. The same sensitive-area list is exposed through both getDanmuSensitiveArea and the
 * IDanmuImage method getSensitiveAreas.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyvetec.danmu.model.DanmuSensitiveArea;
import com.cyvetec.danmu.model.IDanmuImage;
import com.cyvetec.library.base.proguard.IKeepWholeClass;
import com.cyvetec.library.base.utils.GsonUtil;

import java.util.List;

/**
 * 漫画图片详情模型
 */
public final class ComicDetailImageInfo implements Parcelable, IComicImage, IDanmuImage, IKeepWholeClass {

    private List<DanmuSensitiveArea> sensitiveArea;
    private int width;
    private String key;
    private int height;
    private long id;
    private String url;
    private long order;
    private long comicId;

    /**
     * Read order must match writeToParcel: width, key, height, sensitive areas, id, url, order,
     * comicId.
     */
    protected ComicDetailImageInfo(Parcel in) {
        width = in.readInt();
        key = in.readString();
        height = in.readInt();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        sensitiveArea = in.createTypedArrayList(DanmuSensitiveArea.CREATOR);
        id = in.readLong();
        url = in.readString();
        order = in.readLong();
        comicId = in.readLong();
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getKey() {
        // Never returns null; an unset key reads as an empty string.
        return key == null ? "" : key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDanmuSensitiveArea(List<DanmuSensitiveArea> sensitiveArea) {
        this.sensitiveArea = sensitiveArea;
    }

    public List<DanmuSensitiveArea> getDanmuSensitiveArea() {
        return sensitiveArea;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getOrder() {
        return order;
    }

    public void setOrder(long order) {
        this.order = order;
    }

    public long getComicId() {
        return comicId;
    }

    public void setComicId(long comicId) {
        this.comicId = comicId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeString(key);
        dest.writeInt(height);
        dest.writeTypedList(sensitiveArea);
        dest.writeLong(id);
        dest.writeString(url);
        dest.writeLong(order);
        dest.writeLong(comicId);
    }

    public static final Creator<ComicDetailImageInfo> CREATOR = new Creator<ComicDetailImageInfo>() {
        @Override
        public ComicDetailImageInfo createFromParcel(Parcel in) {
            return new ComicDetailImageInfo(in);
        }

        @Override
        public ComicDetailImageInfo[] newArray(int size) {
            return new ComicDetailImageInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false without a null check.
        if (!(o instanceof ComicDetailImageInfo)) {
            return false;
        }
        ComicDetailImageInfo that = (ComicDetailImageInfo) o;

        // Only size and key count: two images of 800x1200 with the same key are equal even if
        // their URL, id or order differ. TextUtils.equals treats two null keys as equal.
        return width == that.width && height == that.height && TextUtils.equals(key, that.key);
    }

    public boolean isValid() {
        // An image needs positive width and height and a non-empty key; for example, width 0 or a
        // null key makes it invalid.
        return width > 0 && height > 0 && !TextUtils.isEmpty(key);
    }

    public String toJSON() {
        // Serialization is delegated to GsonUtil's pretty printer.
        return GsonUtil.toPrettyJsonLegacy(this);
    }

    @Override
    public List<DanmuSensitiveArea> getSensitiveAreas() {
        return sensitiveArea;
    }
}
