package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One picked image, video or audio item. Fields a = adapter position, b = exists on the server,
 * c = server video id.
 */
public class LocalMedia implements Parcelable {

    public int a;
    public boolean b;
    public String c;

    private String path;
    private String compressPath;
    private String cutPath;
    private String mimeType;
    private int mediaType;
    private long duration;
    private int width;
    private int height;
    private long size;
    private int num;
    private int position;
    private int index;
    private boolean checked;
    private boolean cut;
    private String videoThumb;
    private int videoCoverType;
    private boolean usedToCoverForGroup;

    /**
     * Every field stays at its Java default until it is set.
     */
    public LocalMedia() {
    }

    /**
     * Only these six fields are set; mimeType, the other paths and the sizes stay null or zero.
     */
    public LocalMedia(String path, long duration, boolean checked, int position, int num, int mediaType) {
        this.path = path;
        this.duration = duration;
        this.checked = checked;
        this.position = position;
        this.num = num;
        this.mediaType = mediaType;
    }

    /**
     * Copies every field one by one. A field added to the class must be added here too, or copies
     * lose it.
     */
    public LocalMedia(LocalMedia other) {
        a = other.a;
        b = other.b;
        c = other.c;
        path = other.path;
        compressPath = other.compressPath;
        cutPath = other.cutPath;
        mimeType = other.mimeType;
        mediaType = other.mediaType;
        duration = other.duration;
        width = other.width;
        height = other.height;
        size = other.size;
        num = other.num;
        position = other.position;
        index = other.index;
        checked = other.checked;
        cut = other.cut;
        videoThumb = other.videoThumb;
        videoCoverType = other.videoCoverType;
        usedToCoverForGroup = other.usedToCoverForGroup;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isCut() {
        return cut;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    /** The file type after the slash of the MIME type ("jpeg" for image/jpeg), else the default. */
    public String getFileType(String defaultType) {
        if (TextUtils.isEmpty(mimeType)) {
            return defaultType;
        }
        int slash = mimeType.indexOf('/');
        // "image/jpeg" gives "jpeg". "image/" and a type with no slash both give the default, so
        // the result is never an empty string.
        if (slash < 0 || slash == mimeType.length() - 1) {
            return defaultType;
        }
        // Everything after the first slash is returned, so "image/svg+xml" gives "svg+xml".
        return mimeType.substring(slash + 1);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    public int getVideoCoverType() {
        return videoCoverType;
    }

    public void setVideoCoverType(int videoCoverType) {
        this.videoCoverType = videoCoverType;
    }

    public boolean isUsedToCoverForGroup() {
        return usedToCoverForGroup;
    }

    public void setUsedToCoverForGroup(boolean usedToCoverForGroup) {
        this.usedToCoverForGroup = usedToCoverForGroup;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel's layout. The Parcel constructor must read the
        // same fields, in the same order and with the same types, or every later field comes back
        // shifted.
        dest.writeInt(a);
        // Booleans are written as one byte, 1 or 0, and read back as non-zero.
        dest.writeByte((byte) (b ? 1 : 0));
        dest.writeString(c);
        dest.writeString(path);
        dest.writeString(compressPath);
        dest.writeString(cutPath);
        dest.writeString(mimeType);
        dest.writeInt(mediaType);
        dest.writeLong(duration);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeInt(num);
        dest.writeInt(position);
        dest.writeInt(index);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (cut ? 1 : 0));
        dest.writeString(videoThumb);
        dest.writeInt(videoCoverType);
        dest.writeByte((byte) (usedToCoverForGroup ? 1 : 0));
    }

    /**
     * Mirrors writeToParcel field for field; change both together.
     */
    protected LocalMedia(Parcel in) {
        a = in.readInt();
        b = in.readByte() != 0;
        c = in.readString();
        path = in.readString();
        compressPath = in.readString();
        cutPath = in.readString();
        mimeType = in.readString();
        mediaType = in.readInt();
        duration = in.readLong();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        num = in.readInt();
        position = in.readInt();
        index = in.readInt();
        checked = in.readByte() != 0;
        cut = in.readByte() != 0;
        videoThumb = in.readString();
        videoCoverType = in.readInt();
        usedToCoverForGroup = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a parcel.
     */
    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel source) {
            return new LocalMedia(source);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
