/*
 * A parcelable holder for a share's title, content and image URL. The Parcel constructor reads the
 * three strings in the same order writeToParcel writes them, and CREATOR rebuilds instances
 * through that constructor. shareType is a public field that is left out of the Parcel, so after
 * unparcelling it is back at its default of 0.
 */
package com.cyvetec.navigation.adapter;

import android.os.Parcel;
import android.os.Parcelable;

public class NavShareInfoAdapter implements Parcelable {
    public String title;  //分享的主标题
    public String content; //分享的主内容
    public String imageUrl; // 分享的主图
    // 分享类型，不写入Parcel
    public int shareType = 0;

    public NavShareInfoAdapter() {
    }

    /**
     * Reads title, content and imageUrl in exactly the order writeToParcel writes them. Reordering
     * either side alone would put values into the wrong fields.
     */
    protected NavShareInfoAdapter(Parcel in) {
        title = in.readString();
        content = in.readString();
        imageUrl = in.readString();
    }

    public static final Creator<NavShareInfoAdapter> CREATOR = new Creator<NavShareInfoAdapter>() {
        @Override
        public NavShareInfoAdapter createFromParcel(Parcel in) {
            return new NavShareInfoAdapter(in);
        }

        @Override
        public NavShareInfoAdapter[] newArray(int size) {
            return new NavShareInfoAdapter[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the three strings. shareType is not part of the parcelled form.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imageUrl);
    }
}
