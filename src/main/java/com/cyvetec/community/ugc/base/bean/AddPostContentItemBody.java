package com.cyvetec.community.ugc.base.bean;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.base.proguard.IKeepClass;

/**
 * One content item of a post or reply as it is uploaded; the keys match those of the items the
 * server sends back (PostContentItem).
 */
public class AddPostContentItemBody implements IKeepClass {
    /**
     * Only the setters write these fields and only Gson reads them, through the private fields;
     * there are no getters.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("content")
    private String content;
    @SerializedName("videoId")
    private String videoId;
    @SerializedName("videoCoverType")
    private int videoCoverType;
    /**
     * A number left unset is sent as 0, and a string left unset stays null.
     */
    @SerializedName("duration")
    private long duration;
    @SerializedName("thumbUrl")
    private String thumbUrl;
    @SerializedName("width")
    private int width;
    @SerializedName("height")
    private int height;

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoCoverType(int videoCoverType) {
        this.videoCoverType = videoCoverType;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
