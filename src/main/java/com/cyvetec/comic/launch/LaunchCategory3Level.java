/*
 * Carries a category name, sort order and category code as launch parameters that can be passed as
 * a Parcel. CREATOR rebuilds an instance through the Parcel constructor, which reads the three
 * fields in the same order writeToParcel writes them.
 */
package com.cyvetec.comic.launch;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvetec.library.businessbase.launch.LaunchParam;

public class LaunchCategory3Level extends LaunchParam implements Parcelable {

    public static final Creator<LaunchCategory3Level> CREATOR = new Creator<LaunchCategory3Level>() {
        @Override
        public LaunchCategory3Level createFromParcel(Parcel in) {
            return new LaunchCategory3Level(in);
        }

        @Override
        public LaunchCategory3Level[] newArray(int size) {
            return new LaunchCategory3Level[size];
        }
    };
    private String categoryName;
    private int sortOrder = 0;
    private String categoryCode = "";

    /**
     * Reads categoryName, sortOrder and categoryCode in the writer's order. The field defaults of
     * 0 and the empty string are replaced by whatever was written.
     */
    protected LaunchCategory3Level(Parcel in) {
        categoryName = in.readString();
        sortOrder = in.readInt();
        categoryCode = in.readString();
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryName);
        dest.writeInt(sortOrder);
        dest.writeString(categoryCode);
    }

}
