/*
 * Extends the topic id detail with account id, comic id, read time and read image position, and
 * parcels them after the inherited id. The Parcel layout is the id, three longs and one int, and
 * the Parcel constructor reads that layout in the same order.
 */
package com.cyvetec.comic.library.history.API.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.library.base.proguard.IKeepWholeClass;

public class LocalTopicHistoryDetail extends LocalBaseTopicHistoryDetail implements Parcelable,IKeepWholeClass {

    private long account_id;
    private long comic_id;
    private long read_time;
    private int read_image_pos;

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public long getComic_id() {
        return comic_id;
    }

    public void setComic_id(long comic_id) {
        this.comic_id = comic_id;
    }

    public long getRead_time() {
        return read_time;
    }

    public void setRead_time(long read_time) {
        this.read_time = read_time;
    }

    public int getRead_image_pos() {
        return read_image_pos;
    }

    public void setRead_image_pos(int read_image_pos) {
        this.read_image_pos = read_image_pos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Calls the base writer first so the topic id comes first; the Parcel constructor's
        // super(in) relies on this order.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.account_id);
        dest.writeLong(this.comic_id);
        dest.writeLong(this.read_time);
        dest.writeInt(this.read_image_pos);
    }

    public LocalTopicHistoryDetail() {
    }

    protected LocalTopicHistoryDetail(Parcel in) {
        // Reads the topic id through the base constructor, then the four fields in write order.
        // Swapping the account_id and comic_id reads would silently swap their values, since both
        // are longs.
        super(in);
        this.account_id = in.readLong();
        this.comic_id = in.readLong();
        this.read_time = in.readLong();
        this.read_image_pos = in.readInt();
    }

    public static final Creator<LocalTopicHistoryDetail> CREATOR = new Creator<LocalTopicHistoryDetail>() {
        @Override
        public LocalTopicHistoryDetail createFromParcel(Parcel source) {
            return new LocalTopicHistoryDetail(source);
        }

        @Override
        public LocalTopicHistoryDetail[] newArray(int size) {
            return new LocalTopicHistoryDetail[size];
        }
    };
}
