/*
 * Models one typed element of post content (text, picture, animation, audio or video). Gson reads
 * it from JSON, and it moves between components as a Parcelable. Depending on the type, content
 * holds either text or a resource address, and several accessors fall back from a specialised URL
 * field to content. The item also acts as a danmu image through width, height and key. It can be
 * turned into RichDataModel objects for post editing or group-cover selection.
 */
package com.cyvetec.community.bean.local;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.community.consume.postdetail.model.PostContentType;
import com.cyvetec.community.ugc.post.model.RichDataModel;
import com.cyvetec.danmu.model.DanmuSensitiveArea;
import com.cyvetec.danmu.model.IDanmuImage;
import com.cyvetec.library.net.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子内容元素
 */

public class PostContentItem extends BaseModel implements Parcelable, IDanmuImage {

    public static final int VIDEO_PRODUCE_TYPE = 1;

    @SerializedName("type")
    public int type; // 内容类型
    @SerializedName("content")
    public String content;// 文本内容或资源地址
    @SerializedName("duration")
    public int duration; // 时长
    @SerializedName("status")
    public int status;
    @SerializedName("thumbUrl")
    public String thumbUrl; // 视频封面URL
    @SerializedName("strPicId")
    public String picId; // 图片编号
    @SerializedName("playCount")
    public long playCount; // 视频播放次数
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("commonColor")
    public String commonColor;// 颜色
    @SerializedName("videoId")
    public String videoId;//视频ID
    @SerializedName("fileSize")
    public long fileSize;//文件大小
    @SerializedName("hdUrl")
    public String videoHDUrl;//视频高清资源地址
    @SerializedName("videoCoverType")
    public int videoCoverType;//视频封面类型
    @SerializedName("coverSuffixSign")
    public boolean videoThumbSuffixSign;//视频封面标记
    @SerializedName("webpCoverUrl")
    public String webpDynamicUrl;//动态封面
    @SerializedName("videoProduceType")
    public int videoProduceType = 0;
    @SerializedName("picOriginalUrl")
    public String picOriginalUrl;// 图片原始地址
    @SerializedName("coverSource")
    public int coverSource;//封面来源，1表示系统默认
    @SerializedName("liveId")
    public long liveId;//直播间id

    /**
     * 自适应码流链接
     */
    @SerializedName("adaptiveDynamicStreamingUrl")
    public String adaptiveDynamicStreamingUrl;

    /**
     * 高亮位置
     */
    @SerializedName("textSegmentIndexes")
    public List<Integer> textSegmentIndices;

    @SerializedName("strPlayCount")
    public String strPlayCount;

    public PostContentItem() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them, which differs from the
     * declaration order; for example, liveId comes right after videoId. A new field must be added
     * at the same position on both sides.
     */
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
        videoThumbSuffixSign = in.readByte() != 0;
        videoCoverType = in.readInt();
        picId = in.readString();
        videoProduceType = in.readInt();
        picOriginalUrl = in.readString();
        coverSource = in.readInt();
        adaptiveDynamicStreamingUrl = in.readString();
        // A fresh list is created before readList fills it. As a result, an item written with a
        // null list comes back with an empty, non-null one.
        textSegmentIndices = new ArrayList<>();
        in.readList(textSegmentIndices,Integer.class.getClassLoader());
        strPlayCount = in.readString();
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
        // The boolean is stored as one byte; the reader treats any non-zero value as true.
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

    public boolean isImage() {
        return type == PostContentType.PIC.type || type == PostContentType.ANIMATION.type;
    }

    /**
     * 视频的地址直接放在content里面
     */
    public String getVideoUrl() {
        return content;
    }

    /**
     * 视频的高清地址，如果没有，则用content中的地址
     */
    public String getHDVideoUrl() {
        // Falls back to content when the HD address is null or empty.
        if (!TextUtils.isEmpty(videoHDUrl)) {
            return videoHDUrl;
        }
        return content;
    }

    public boolean canLoadDynamicThumb(){
        return !TextUtils.isEmpty(webpDynamicUrl);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public String getKey() {
        // A null picId becomes an empty key, so callers never receive null.
        return picId != null ? picId : "";
    }

    /**
     * 优先返回图片原始地址，为空时返回content
     */
    public String getImageUrl() {
        // A non-empty original picture address wins. Otherwise content is returned, and it may
        // itself be null.
        if (!TextUtils.isEmpty(picOriginalUrl)) {
            return picOriginalUrl;
        }
        return content;
    }

    @Override
    public List<DanmuSensitiveArea> getSensitiveAreas() {
        // Reports no sensitive areas for this image and returns null rather than an empty list.
        return null;
    }

    /**
     * 是否是默认封面
     * @return 默认封面返回 true，否则返回 false
     */
    public boolean isDefaultCoversChoice() {
        // Only the value 1 returns true. Any other value, including the unset 0, returns false.
        return coverSource == 1;
    }

    /**
     * 根据PostContentItem创建Post时需要的RichDataModel
     */
    public RichDataModel create(PostContentItem item) {
        RichDataModel model = new RichDataModel();
        if (item != null) {
            model.type = item.type;
            model.duration = item.duration;
            model.width = item.width;
            model.height = item.height;
            // Marks the media as already on the server. filePath holds content for every type, in
            // addition to the serverKey set below.
            model.isExistInServer = true;
            model.filePath = item.content;
            if (item.type == PostContentType.TEXT.type) {
                model.text = item.content;
                model.type = PostContentType.TEXT.type;
            } else if (item.type == PostContentType.PIC.type || item.type == PostContentType.ANIMATION.type || item.type == PostContentType.AUDIO.type) {
                model.serverKey = item.content;
                model.type = PostContentType.PIC.type;
            } else if (item.type == PostContentType.VIDEO.type) {
                model.serverKey = item.content;
                model.videoId = item.videoId;
                model.coverKey = item.thumbUrl;
                model.videoThumb = item.thumbUrl;
                model.videoCoverType = item.videoCoverType;
                model.type = PostContentType.VIDEO.type;
            } else if (item.type == PostContentType.ANIMATION.type) {
                model.type = PostContentType.ANIMATION.type;
            }
        }
        return model;
    }

    /**
     * 根据PostContentItem创建封面用的RichDataModel
     */
    public RichDataModel createForCover(PostContentItem item) {
        RichDataModel model = new RichDataModel();
        if (item != null) {
            model.type = item.type;
            model.duration = item.duration;
            model.width = item.width;
            model.height = item.height;
            model.isExistInServer = true;
            model.filePath = item.content;
            model.usedToCoverForGroup = true;
            if (item.type == PostContentType.TEXT.type) {
                model.text = item.content;
            } else if (item.type == PostContentType.PIC.type || item.type == PostContentType.ANIMATION.type || item.type == PostContentType.AUDIO.type) {
                model.serverKey = item.content;
                model.comPressFilePath = item.content;
            } else if (item.type == PostContentType.VIDEO.type) {
                model.serverKey = item.content;
                model.videoId = item.videoId;
                model.coverKey = item.thumbUrl;
                model.videoThumb = item.thumbUrl;
                model.videoCoverType = item.videoCoverType;
            }
        }
        return model;
    }
}
