package com.cyvetec.comic.share.model;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

/**
 * Data of the long share image of a chapter: the pages to stitch, the danmu drawn on them and the
 * footer's titles, icon and hot comment.
 */
public class ComicWorldShareModel extends BaseModel {
    @SerializedName("topic_name")
    private String topicName;
    @SerializedName("comic_name")
    private String comicName;
    /**
     * The footer icon.
     */
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * 1: the first of several pages is shown from its middle.
     */
    @SerializedName("generate_type")
    private int generateType;
    @SerializedName("images")
    private List<ComicImage> images;
    @SerializedName("danmus")
    private List<DanmuModel> danmuModels;
    @SerializedName("hot_comment")
    private HotComment hotComment;

    public String getTopicName() {
        return topicName;
    }

    public String getComicName() {
        return comicName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getGenerateType() {
        return generateType;
    }

    public List<ComicImage> getImages() {
        return images;
    }

    public List<DanmuModel> getDanmuModels() {
        return danmuModels;
    }

    public HotComment getHotComment() {
        return hotComment;
    }

    public static class ComicImage {
        @SerializedName("image_url")
        private String imageUrl2;
        private int width;
        private int height;

        public String getImageUrl() {
            return imageUrl2;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * One danmu, centred at its position in pixels of the page it is drawn on.
     */
    public static class DanmuModel {
        @SerializedName("content")
        private String content;
        @SerializedName("x_position")
        private float xPosition;
        @SerializedName("y_position")
        private float yPosition;

        public String getContent() {
            return content;
        }

        public float getXPosition() {
            return xPosition;
        }

        public float getYPosition() {
            return yPosition;
        }
    }

    public static class HotComment {
        @SerializedName("content")
        private String content;
        @SerializedName("nickname")
        private String nickName;

        public String getContent() {
            return content;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
