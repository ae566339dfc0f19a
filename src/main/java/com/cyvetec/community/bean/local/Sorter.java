/*
 * A sort option with an id, a name and a default flag, passed between components as a Parcelable.
 * Equality uses only id and name, so two options that differ only in isDefault are equal. hashCode
 * combines the same two fields to stay consistent with equals.
 */
package com.cyvetec.community.bean.local;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cyvetec.util.FindBugsUtilsKt;

/**
 * 排序model
 */
public class Sorter implements Parcelable {

    public long id;

    public String name;

    public boolean isDefault;

    /**
     * Reads id, name and the default byte in the order writeToParcel writes them; any non-zero
     * byte counts as default.
     */
    protected Sorter(Parcel in) {
        id = in.readLong();
        name = in.readString();
        isDefault = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Sorter)) {
            return false;
        }
        Sorter sorter = (Sorter) obj;
        // TextUtils.equals treats two null names as equal, so options with the same id and no name
        // match.
        return this.id == sorter.id && TextUtils.equals(this.name, sorter.name);
    }

    @Override
    public int hashCode() {
        return FindBugsUtilsKt.hash(id, name);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeByte((byte) (isDefault ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Sorter> CREATOR = new Creator<Sorter>() {
        @Override
        public Sorter createFromParcel(Parcel in) {
            return new Sorter(in);
        }

        @Override
        public Sorter[] newArray(int size) {
            return new Sorter[size];
        }
    };

}
