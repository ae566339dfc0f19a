/*
 * Content item of a post, filled by Gson from the JSON keys in the SerializedName annotations and
 * passed between components as a Parcelable. The Parcel constructor reads fields in exactly the
 * order writeToParcel writes them and covers every declared field, so a new field must go at the
 * same position in both. Helpers return content as the video URL, prefer the HD URL when present,
 * and classify image items by type.
 */
package com.cyvetec.video.player.antichain.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.community.consume.postdetail.model.PostContentType;
import com.cyvetec.library.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class PostContentItem extends BaseModel implements Parcelable {

    /**
     * Non-default value for videoProduceType, whose field stays 0 when the JSON omits it.
     */
    public static final int VIDEO_PRODUCE_TYPE = 1;

    /**
     * Several Java field names differ from their JSON keys here and below, for example strPicId
     * maps to picId, so searches by JSON key must use the annotation value.
     */
    @SerializedName("textSegmentIndexes")
    public List<Integer> textSegmentIndices;

    @SerializedName("adaptiveDynamicStreamingUrl")
    public String adaptiveDynamicStreamingUrl;

    @SerializedName("coverSource")
    public int coverSource;

    @SerializedName("picOriginalUrl")
    public String picOriginalUrl;

    @SerializedName("videoProduceType")
    public int videoProduceType = 0;   // 视频类型

    @SerializedName("strPicId")
    public String picId;

    @SerializedName("type")
    public int type;

    @SerializedName("content")
    public String content;

    @SerializedName("status")
    public int status;

    @SerializedName("thumbUrl")
    public String thumbUrl;

    @SerializedName("webpCoverUrl")
    public String webpDynamicUrl;

    @SerializedName("coverSuffixSign")
    public boolean videoThumbSuffixSign;

    @SerializedName("width")
    public int width;

    @SerializedName("commonColor")
    public String commonColor;

    @SerializedName("fileSize")
    public long fileSize;

    @SerializedName("videoCoverType")
    public int videoCoverType;

    @SerializedName("playCount")
    public long playCount;

    /**
     * For video items the content string is returned as the playback URL.
     */
    public String getVideoUrl() {
        return content;
    }

    @SerializedName("strPlayCount")
    public String strPlayCount;

    @SerializedName("hdUrl")
    public String videoHDUrl;


    public String getHDVideoUrl() {
        // Falls back to content when hdUrl is null or empty.
        return TextUtils.isEmpty(videoHDUrl) ? content : videoHDUrl;
    }

    @SerializedName("height")
    public int height;

    @SerializedName("duration")
    public int duration;

    @SerializedName("liveId")
    public long liveId;

    public PostContentItem() {
    }

    public boolean isImage() {
        // Both static pictures and animations count as images, compared through PostContentType's
        // type codes.
        return type == PostContentType.PIC.type || type == PostContentType.ANIMATION.type;
    }


    @SerializedName("videoId")
    public String videoId;

    protected PostContentItem(Parcel in) {
        type = in.readInt();
        content = in.readString();
        duration = in.readInt();
        status = in.readInt();
        thumbUrl = in.readString();
        playCount = in.readLong();
        width = in.readInt();
        height = in.readInt();
        commonColor = in.readString();
        videoId = in.readString();
        liveId = in.readLong();
        videoHDUrl = in.readString();
        fileSize = in.readLong();
        webpDynamicUrl = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        videoThumbSuffixSign = in.readByte() != 0;
        videoCoverType = in.readInt();
        picId = in.readString();
        videoProduceType = in.readInt();
        picOriginalUrl = in.readString();
        coverSource = in.readInt();
        adaptiveDynamicStreamingUrl = in.readString();
        // readList fills this new list in place, so an item read from a Parcel never has a null
        // list.
        textSegmentIndices = new ArrayList<>();
        in.readList(textSegmentIndices, Integer.class.getClassLoader());
        strPlayCount =  in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(content);
        dest.writeInt(duration);
        dest.writeInt(status);
        dest.writeString(thumbUrl);
        dest.writeLong(playCount);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(commonColor);
        dest.writeString(videoId);
        dest.writeLong(liveId);
        dest.writeString(videoHDUrl);
        dest.writeLong(fileSize);
        dest.writeString(webpDynamicUrl);
        dest.writeByte((byte) (videoThumbSuffixSign ? 1 : 0));
        dest.writeInt(videoCoverType);
        dest.writeString(picId);
        dest.writeInt(videoProduceType);
        dest.writeString(picOriginalUrl);
        dest.writeInt(coverSource);
        dest.writeString(adaptiveDynamicStreamingUrl);
        dest.writeList(textSegmentIndices);
        dest.writeString(strPlayCount);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special content flags are reported.
        return 0;
    }

    public static final Creator<PostContentItem> CREATOR = new Creator<PostContentItem>() {
        @Override
        public PostContentItem createFromParcel(Parcel in) {
            return new PostContentItem(in);
        }

        @Override
        public PostContentItem[] newArray(int size) {
            return new PostContentItem[size];
        }
    };
}
