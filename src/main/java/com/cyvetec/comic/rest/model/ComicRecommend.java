/*
 * Describes a recommendation block with a title, a list of recommended comics and a half-screen
 * flag, plus the ids of the comic and topic it is shown under. Only title, items and halfScreen go
 * into a Parcel; belongComicId and belongTopicId are not written, so an instance rebuilt from a
 * Parcel has both at 0 until they are set again, for example through setBelongData.
 */
package com.cyvetec.comic.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.library.base.proguard.IKeepWholeClass;

import java.util.List;

public class ComicRecommend implements Parcelable, IKeepWholeClass {

    // 现在规定为展示三条漫画就停止
    public static int MAX_SHOW_ITEM = 3;

    private String title;

    @SerializedName("recommend_list")
    private List<ComicRecommendItem> items;

    /**
     * 是否半面屏
     */
    @SerializedName("half_screen")
    private boolean halfScreen;

    /**
     * 底图漫画id
     */
    private long belongComicId;
    /**
     * 底图专题id
     */
    private long belongTopicId;

    public ComicRecommend() {

    }

    /**
     * Reads title, items and halfScreen in the order writeToParcel writes them.
     */
    protected ComicRecommend(Parcel in) {
        title = in.readString();
        items = in.createTypedArrayList(ComicRecommendItem.CREATOR);
        // Any nonzero byte is read as true, matching the 1 or 0 written below.
        halfScreen = in.readByte() != 0;
    }

    public static final Creator<ComicRecommend> CREATOR = new Creator<ComicRecommend>() {
        @Override
        public ComicRecommend createFromParcel(Parcel in) {
            return new ComicRecommend(in);
        }

        @Override
        public ComicRecommend[] newArray(int size) {
            return new ComicRecommend[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(items);
        dest.writeByte((byte) (halfScreen ? 1 : 0));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ComicRecommendItem> getItems() {
        return items;
    }

    public void setItems(List<ComicRecommendItem> items) {
        this.items = items;
    }

    public boolean isHalfScreen() {
        return halfScreen;
    }

    /**
     * A null response leaves both ids unchanged; otherwise the comic id and topic id are copied
     * from it.
     */
    public void setBelongData(ComicDetailResponse comicDetailResponse) {
        if (comicDetailResponse == null) {
            return;
        }
        setBelongComicId(comicDetailResponse.getComicId());
        setBelongTopicId(comicDetailResponse.getTopicId());
    }

    public long getBelongComicId() {
        return belongComicId;
    }

    public void setBelongComicId(long belongComicId) {
        this.belongComicId = belongComicId;
    }

    public long getBelongTopicId() {
        return belongTopicId;
    }

    public void setBelongTopicId(long belongTopicId) {
        this.belongTopicId = belongTopicId;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
