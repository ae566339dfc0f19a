/*
 * Collects tracking fields for a comment action, starting from a source string. fillFromEdit
 * copies values from a LaunchCommentEdit, and applyContentType sets the content kind and media
 * values from a numeric media type. Both return this, so they chain with setAnonymous and
 * setHidden. Numeric fields left unset stay 0 and strings stay null.
 */
package com.cyvetec.comic.event;

import com.cyvetec.comic.launch.LaunchCommentEdit;
import com.cyvetec.community.ugc.post.model.RichDataModel;
import com.cyvetec.library.businessbase.event.BaseEvent;

public class CommentTrackEvent extends BaseEvent {
    private String source;
    private String contentKind;
    private boolean reply;
    private int mode;
    private int duration;
    private int imageCount;
    private long targetId;
    private String contentLabel;
    private long sourceId;
    private boolean anonymous;
    private long timestamp;
    private boolean hidden;

    public static CommentTrackEvent create(String source) {
        return new CommentTrackEvent(source);
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setContentLabel(String contentLabel) {
        this.contentLabel = contentLabel;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public CommentTrackEvent(String source) {
        this.source = source;
    }

    public void setContentKind(String contentKind) {
        this.contentKind = contentKind;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isReply() {
        return reply;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isHidden() {
        return hidden;
    }

    public CommentTrackEvent setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
        return this;
    }

    public CommentTrackEvent fillFromEdit(LaunchCommentEdit editParams) {
        // A null edit leaves every field unchanged and still returns this, so chaining continues.
        if (editParams == null) {
            return this;
        }
        // Copies five getters of the edit into reply, mode, target id, content label and source
        // id, in that order.
        setReply(editParams.isPrivate());
        setMode(editParams.getMaxLength());
        setTargetId(editParams.getComicId());
        setContentLabel(editParams.getContent());
        setSourceId(editParams.getParentId());
        return this;
    }

    // mediaType 2 is an image, 4 is audio, anything else is plain text
    public CommentTrackEvent applyContentType(int mediaType, RichDataModel media, int imageSize) {
        // Each branch stores a fixed label string as the content kind. For example, mediaType 2
        // with imageSize 3 gives imageCount 3, while mediaType 4 with a null media sets only the
        // label and leaves duration and timestamp unchanged.
        switch (mediaType) {
            case 2:
                setContentKind("\u56fe\u7247");
                setImageCount(imageSize);
                break;
            case 4:
                setContentKind("\u97f3\u9891");
                // The null check keeps a missing media from being dereferenced when its duration
                // is read.
                if (media != null) {
                    setDuration(1);
                    setTimestamp(media.duration);
                }
                break;
            // Any other value, including 0 or a negative number, lands here, and imageCount,
            // duration and timestamp are not touched.
            default:
                setContentKind("\u7eaf\u6587\u5b57");
                break;
        }
        return this;
    }

    public CommentTrackEvent setHidden(boolean hidden) {
        this.hidden = hidden;
        return this;
    }
}
