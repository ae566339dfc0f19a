/*
 * Base callback for posting a comment: on success it turns the returned comment into an
 * AddCommentEvent built from the comic id, refresh flag and comment type that each subclass
 * supplies.
 */
package com.cyvetec.comic.comment;

import com.cyvetec.comic.comment.model.MediaComment;
import com.cyvetec.comic.event.AddCommentEvent;
import com.cyvetec.comic.rest.model.API.PostComicCommentResponse;
import com.cyvetec.library.net.callback.UiCallBack;

public abstract class PostCommentCallback implements UiCallBack<PostComicCommentResponse> {
    @Override
    public void onSuccessful(PostComicCommentResponse t) {
        handleResponse(t);
    }

    public void handleResponse(PostComicCommentResponse response) {
        MediaComment comment = response.getComment();
        // A response that carries no comment produces no event.
        if (comment != null) {
            AddCommentEvent.create(getComicId()).setComment(comment).setSync(needsRefresh()).setSource(getCommentType()).unregister();
        }
    }

    public abstract long getComicId();

    public abstract boolean needsRefresh();

    public abstract int getCommentType();
}
