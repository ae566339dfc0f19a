/*
 * Describes one comic chapter as the server returns it: its topic, the comic itself, the image
 * list, the ids of the next and previous chapters, a remind label, a view reason and
 * recommendation reasons. It also implements IComicShareModel, so share code reads the topic,
 * author, price and titles through methods that tolerate null. When the topic, the comic or the
 * topic's user is absent, those methods fall back to -1, 0, true, null or an empty string.
 */
package com.cyvetec.comic.rest.model.API;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.rest.model.Comic;
import com.cyvetec.comic.rest.model.ComicRemindLabel;
import com.cyvetec.comic.rest.model.IComicImage;
import com.cyvetec.comic.rest.model.recommend.RecommendReason;
import com.cyvetec.comic.share.model.IComicShareModel;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.net.model.BaseModel;

import java.util.List;

public class HalfComicResponse extends BaseModel implements IComicShareModel {
    @SerializedName("next_comic_id")
    private long nextComicId;

    private com.cyvetec.comic.rest.model.Topic topic;

    private Comic comic;

    @SerializedName("comic_image_view_list")
    private List<ComicImage> comicImages;

    @SerializedName("previous_comic_id")
    private long preComicId;

    @SerializedName("url")
    private String url;

    @SerializedName("remind_icon")
    private ComicRemindLabel comicRemindLabel;

    @SerializedName("can_view_reason")
    private String canViewReason;

    @SerializedName("recommend_reason_list")
    private List<RecommendReason> recReasonList;

    /**
     * Returns the literal "无" when canViewReason is null or empty, so callers always get non-empty
     * text.
     */
    public String getComicUnlockReason() {
        if (TextUtils.isEmpty(canViewReason)) {
            return "无";
        }
        return canViewReason;
    }

    public ComicRemindLabel getComicRemindLabel() {
        return comicRemindLabel;
    }

    public String getUrl() {
        return url;
    }

    public com.cyvetec.comic.rest.model.Topic getTopic() {
        return topic;
    }

    /**
     * Returns -1 when there is no topic; topicId() delegates here, so share code sees the same
     * value.
     */
    public long getTopicId() {
        return topic == null ? -1 : getTopic().getId();
    }

    public String getTopicTitle() {
        return topic == null ? null : topic.getTitle();
    }

    public void setTopic(com.cyvetec.comic.rest.model.Topic topic) {
        this.topic = topic;
    }

    public Comic getComic() {
        return comic;
    }

    public void setComic(Comic comic) {
        this.comic = comic;
    }

    public long getNextComicId() {
        return nextComicId;
    }

    public void setNextComicId(long nextComicId) {
        this.nextComicId = nextComicId;
    }

    public List<ComicImage> getComicImages() {
        return comicImages;
    }

    public void setComicImages(List<ComicImage> comicImages) {
        this.comicImages = comicImages;
    }

    /**
     * Counts the images through Utility.size instead of calling comicImages.size() directly.
     */
    public int getImageSize() {
        return Utility.size(comicImages);
    }

    public long getPreComicId() {
        return preComicId;
    }

    public void setPreComicId(long preComicId) {
        this.preComicId = preComicId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns null when there is no topic; otherwise it returns the topic's own signing status.
     */
    public String getSigningStatus() {
        if (topic != null) {
            return topic.getSigningStatus();
        }
        return null;
    }

    /**
     * Uses a boxed Boolean so that null can mean there is no topic, which is distinct from false.
     */
    public Boolean isSelfUpload() {
        if (topic != null) {
            return topic.isSelfUpload();
        }
        return null;
    }

    @Override
    public long topicId() {
        return getTopicId();
    }

    @Override
    public long comicId() {
        // Returns 0 when there is no comic, unlike the -1 that topicId and authorId return, so
        // callers must check each sentinel separately.
        return comic != null ? comic.getId() : 0;
    }

    @Override
    public String topicName() {
        return topic != null ? topic.getTitle() : null;
    }

    @Override
    public long authorId() {
        // Both the topic and its user must be present; if either is missing the result is -1.
        return topic != null && topic.getUser() != null ? topic.getUser().getId() : -1;
    }

    @Override
    public String nickName() {
        return topic != null && topic.getUser() != null ? topic.getUser().getNickname() : null;
    }

    @Override
    public boolean isPaid() {
        // Counts a missing comic as paid; otherwise it returns the inverse of comic.is_free().
        return comic != null ? !comic.is_free() : true;
    }

    @Override
    public long currentPrice() {
        return comic != null ? comic.getPayment() : 0;
    }

    @Override
    public boolean isLight() {
        // Always true for this response, whatever the chapter holds.
        return true;
    }

    @Override
    public String comicName() {
        // Returns an empty string rather than null when there is no comic, unlike topicName and
        // shareUrl.
        return comic != null ? comic.getTitle() : "";
    }

    public String coverImageUrl() {
        return comic != null ? comic.getCover_image_url() : null;
    }

    @Override
    public String shareUrl() {
        return comic != null ? comic.getUrl() : null;
    }

    /**
     * The three share text getters below always return null.
     */
    public String getWxShareParam() {
        return null;
    }

    public String getWxShareTitle() {
        return null;
    }

    public String getWbShareTitle() {
        return null;
    }

    /**
     * A static nested class, so Gson can create it without an outer instance. url maps from
     * "image_url", while key, width and height map by their field names.
     */
    public static class ComicImage implements IComicImage {
        @SerializedName("image_url")
        private String url;
        private String key;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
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
    }

    /**
     * Returns the list as parsed, which may be null when the key is absent.
     */
    public List<RecommendReason> getRecReasonList() {
        return recReasonList;
    }


}
