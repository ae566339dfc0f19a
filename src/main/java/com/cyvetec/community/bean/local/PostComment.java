/*
 * Extends the comment model for post replies, adding post ids, mentions, best, sticky and
 * author-favourite flags, and a list of typed content items. Each media query scans that list and
 * skips null items: it finds the first text, detects or counts images, or finds video or audio and
 * their durations. The remaining overrides map the base comment's getters onto the floor-item and
 * media-card view interfaces.
 */
package com.cyvetec.community.bean.local;

import com.cyvetec.comic.rest.model.Comment;
import com.cyvetec.community.consume.postdetail.model.PostContentType;
import com.cyvetec.community.ui.view.ICommentFloorItemView;
import com.cyvetec.community.ui.view.IMediaCardCommentView;
import com.cyvetec.library.account.api.model.User;
import com.cyvetec.library.base.proguard.IKeepWholeClass;
import com.cyvetec.library.businessbase.util.Utility;

import java.util.Collection;
import java.util.List;

/**
 * 帖子评论
 */
public class PostComment extends Comment implements ICommentFloorItemView, IMediaCardCommentView, IKeepWholeClass {

    public long post_id;

    public long reply_post_id;

    public List<MentionUser> mentions;

    /**
     * 是否为最佳评论
     */
    public boolean isBestReply;

    /**
     * 是否为置顶评论
     */
    public boolean isStickyReply;

    /**
     * 楼主收藏该楼层的评论
     */
    public long authorFavCount;

    public List<PostContentItem> contents; //评论内容

    //评论内容-------------------------------------------------------------------------------------------------

    /**
     * 获取评论/回复文字
     */
    @Override
    public String getTextContent() {
        // A null or empty list gives null. Only the first TEXT item is returned, so contents of
        // text, picture, text yield just the first text.
        if (Utility.isEmpty((Collection) contents)) {
            return null;
        }
        for (PostContentItem item : contents) {
            if (item == null) {
                continue;
            }
            if (item.type == PostContentType.TEXT.type) {
                return item.content;
            }
        }
        return null;
    }

    /**
     * 评论/回复 中是否包含图片
     */
    @Override
    public boolean hasImage() {
        if (Utility.isEmpty((Collection) contents)) {
            return false;
        }
        for (PostContentItem item : contents) {
            if (item == null) {
                continue;
            }
            // Animated images count as images, so a comment whose only media is one ANIMATION item
            // still returns true.
            if (item.type == PostContentType.PIC.type || item.type == PostContentType.ANIMATION.type) {
                return true;
            }
        }
        return false;
    }

    /**
     * 评论/回复 中图片数量
     */
    public int getImageCount() {
        if (Utility.isEmpty((Collection) contents)) {
            return 0;
        }
        int count = 0;
        // PIC and ANIMATION items are counted together. For example, contents of PIC, TEXT,
        // ANIMATION, null give 2.
        for (PostContentItem item : contents) {
            if (item == null) {
                continue;
            }
            if (item.type == PostContentType.PIC.type || item.type == PostContentType.ANIMATION.type) {
                count++;
            }
        }
        return count;
    }

    /**
     * 是否包含视频
     */
    @Override
    public boolean hasVideo() {
        if (Utility.isEmpty((Collection) contents)) {
            return false;
        }
        for (PostContentItem item : contents) {
            if (item == null) {
                continue;
            }
            if (item.type == PostContentType.VIDEO.type) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取视频时长
     */
    public int getVideoSec() {
        if (Utility.isEmpty((Collection) contents)) {
            return 0;
        }
        for (PostContentItem item : contents) {
            if (item == null) {
                continue;
            }
            if (item.type == PostContentType.VIDEO.type) {
                // Returns the first VIDEO item's duration. A result of 0 can mean no list, no
                // video item, or a video whose duration is 0.
                return item.duration;
            }
        }
        return 0;
    }

    @Override
    public boolean hasAudio() {
        if (Utility.isEmpty((Collection) contents)) {
            return false;
        }
        for (PostContentItem item : contents) {
            if (item == null) {
                continue;
            }
            if (item.type == PostContentType.AUDIO.type) {
                return true;
            }
        }
        return false;
    }

    @Override
    public User getReplyUser() {
        return getReply_user();
    }

    /**
     * 获取audio时长
     */
    public int getAudioSec() {
        if (Utility.isEmpty((Collection) contents)) {
            return 0;
        }
        for (PostContentItem item : contents) {
            if (item == null) {
                continue;
            }
            if (item.type == PostContentType.AUDIO.type) {
                // Works like getVideoSec, but for the first AUDIO item.
                return item.duration;
            }
        }
        return 0;
    }


    @Override
    public long getCommentId() {
        return getId();
    }

    @Override
    public int getCommentLevel() {
        // The level reported to views is the base comment_type value.
        return getComment_type();
    }

    @Override
    public String getCreateTime() {
        return getCreated_at_info();
    }

    @Override
    public boolean isLiked() {
        return is_liked();
    }

    @Override
    public long getLikeCount() {
        return getLikes_count();
    }

    @Override
    public String getStrLikeCount() {
        return getLikes_count_info();
    }

    @Override
    public String getCommentContent() {
        // The floor view's content is only the first text item; images and other media are not
        // included.
        return getTextContent();
    }

    @Override
    public List<MentionUser> getMentionUsers() {
        return mentions;
    }

    @Override
    public boolean isBestReply() {
        return isBestReply;
    }

    //评论内容--------------------------------------------------------------------------------------------

    public boolean isAuthorLikedReply() {
        // True once the post author has favourited this reply at least once. A count of 0 or below
        // means no.
        return authorFavCount > 0;
    }
}
