/*
 * Callback run when a comment's like state changes, with the new state.
 */
package com.cyvetec.comic.comment.listener;

import com.cyvetec.comic.comment.model.MediaComment;

public interface CommentLikeListener {
    void onLikeChanged(MediaComment comment, boolean like);
}
