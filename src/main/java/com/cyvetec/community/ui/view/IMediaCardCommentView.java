/*
 * The read-only data a media card comment needs: the author, ids, like state and counts, mention
 * users, content and creation time.
 */
package com.cyvetec.community.ui.view;

import com.cyvetec.community.bean.local.MentionUser;
import com.cyvetec.library.account.api.model.User;

import java.util.List;

/**
 * 九宫格图片流图文卡片评论样式
 *
 */

public interface IMediaCardCommentView {
    User getUser();

    long getCommentId();

    boolean isLiked();

    long getLikeCount();

    String getStrLikeCount();

    List<MentionUser> getMentionUsers();

    String getCommentContent();

    String getCreateTime();
}
