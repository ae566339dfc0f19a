/*
 * The read-only view of one child comment in a comment floor. PostCommentFloorView reads it to
 * render text, the author, the mention list and the reply target.
 */
package com.cyvetec.community.ui.view;

import com.cyvetec.community.bean.local.MentionUser;
import com.cyvetec.library.account.api.model.User;

import java.util.List;

public interface ICommentFloorItemView {
    long getCommentId();

    boolean hasImage();

    boolean hasVideo();

    boolean hasAudio();

    List<MentionUser> getMentionUsers();

    /**
     * PostCommentFloorView passes getReplyUser to the text binder only when this value equals
     * PostCommentLevel.CommentReply.level.
     */
    int getCommentLevel();

    String getTextContent();

    /**
     * 是否最佳回复
     */
    boolean isBestReply();

    /**
     * 楼中楼中评论自己
     */
    User getUser();

    /**
     * 楼中楼二级评论回复谁
     */
    User getReplyUser();
}
