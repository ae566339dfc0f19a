package com.cyvetec.library.ui.view.ninegrid;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格中一张图片：缩略图与原图地址、显示它的控件在屏幕上的位置与尺寸（用于预览的转场），
 * 以及预览页需要的大小、是否动图、能否下载与埋点信息。
 */
public class ImageInfo implements Parcelable {

    public String thumbnailUrl;
    public String bigImageUrl;
    public int imageViewHeight;
    public int imageViewWidth;
    public int imageViewX;
    public int imageViewY;
    public long fileSize;
    public boolean isGif;
    /**
     * Downloading is allowed unless a caller turns it off, and a Parcel round trip keeps the
     * sender's value.
     */
    public boolean enableDownload = true;
    private Track track;

    public ImageInfo() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. A field added or moved on
     * one side only makes every later field read the wrong bytes.
     */
    protected ImageInfo(Parcel in) {
        thumbnailUrl = in.readString();
        bigImageUrl = in.readString();
        imageViewHeight = in.readInt();
        imageViewWidth = in.readInt();
        imageViewX = in.readInt();
        imageViewY = in.readInt();
        fileSize = in.readLong();
        // Each boolean travels as one byte: 1 for true, 0 for false.
        isGif = in.readByte() != 0;
        enableDownload = in.readByte() != 0;
        // A null track is written as a null marker and read back as null.
        track = in.readParcelable(Track.class.getClassLoader());
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }


    public String getBigImageUrl() {
        return bigImageUrl;
    }


    public int getImageViewHeight() {
        return imageViewHeight;
    }

    public int getImageViewWidth() {
        return imageViewWidth;
    }

    public boolean isGif() {
        return isGif;
    }

    public Track getTrack() {
        return track;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbnailUrl);
        dest.writeString(bigImageUrl);
        dest.writeInt(imageViewHeight);
        dest.writeInt(imageViewWidth);
        dest.writeInt(imageViewX);
        dest.writeInt(imageViewY);
        dest.writeLong(fileSize);
        dest.writeByte((byte) (isGif ? 1 : 0));
        dest.writeByte((byte) (enableDownload ? 1 : 0));
        dest.writeParcelable(track, flags);
    }

    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    /**
     * 保存图片时上报的帖子信息
     */
    public static class Track implements Parcelable {
        private String postID;
        private String buttonName;
        private String feedType;
        private List<String> labelIDs = new ArrayList<>();


        /**
         * This is Track's only constructor, so every Track is built from a Parcel through CREATOR.
         */
        protected Track(Parcel in) {
            postID = in.readString();
            buttonName = in.readString();
            feedType = in.readString();
            // readStringList fills the empty list from the field initializer, which runs before
            // this body, so labelIDs is never null.
            in.readStringList(labelIDs);
        }

        public String getPostID() {
            return postID;
        }

        public String getButtonName() {
            return buttonName;
        }

        public String getFeedType() {
            return feedType;
        }

        /**
         * Returns the live list, not a copy, so changes to it alter what writeToParcel sends.
         */
        public List<String> getLabelIDs() {
            return labelIDs;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(postID);
            dest.writeString(buttonName);
            dest.writeString(feedType);
            dest.writeStringList(labelIDs);
        }

        public static final Creator<Track> CREATOR = new Creator<Track>() {
            @Override
            public Track createFromParcel(Parcel in) {
                return new Track(in);
            }

            @Override
            public Track[] newArray(int size) {
                return new Track[size];
            }
        };
    }
}
