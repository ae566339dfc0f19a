/*
 * Parcelable record for one picture entry: its URL, selection and download state, media type, size
 * and dimensions. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, so any field added to one must go in the same slot in the other.
 */
package com.luck.picture.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 使用图片URL本地模型
 */
public class ImageUrlModel implements Parcelable {

    public String url;
    public boolean checked;
    public int position;
    /**
     * Only the value 2 counts as finished in isCompleted; the default 0 is not finished.
     */
    public int state=0;  //2:下载完成
    public boolean compressed; //是否已压缩
    /**
     * Defaults to -1 until a selection order is given.
     */
    public int index=-1;  //选中的顺序
    public boolean isLocal;
    public int type;  //0:图片 1:动图 2:视频
    public int width;
    public int height;
    public long size;

    public ImageUrlModel(){}

    /**
     * Booleans arrive as ints, and only 1 reads as true.
     */
    public ImageUrlModel(Parcel in) {
        url = in.readString();
        checked = in.readInt()==1;
        position = in.readInt();
        state = in.readInt();
        compressed = in.readInt()==1;
        index = in.readInt();
        isLocal = in.readInt()==1;
        type = in.readInt();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        // Booleans are written as 1 or 0 because the constructor checks for 1.
        dest.writeInt((checked?1:0));
        dest.writeInt(position);
        dest.writeInt(state);
        dest.writeInt((compressed?1:0));
        dest.writeInt(index);
        dest.writeInt((isLocal?1:0));
        dest.writeInt(type);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageUrlModel> CREATOR = new Creator<ImageUrlModel>() {

        @Override
        public ImageUrlModel createFromParcel(Parcel source) {
            return new ImageUrlModel(source);
        }

        @Override
        public ImageUrlModel[] newArray(int size) {
            return new ImageUrlModel[size];
        }
    };

    public boolean isCompleted() {
        return state==2;
    }
}
