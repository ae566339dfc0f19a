/*
 * Event for a newly added comment, keyed by its id and carrying an optional comment model, a
 * source code and a sync flag. All of these are set through chained setters that return the same
 * object.
 */
package com.cyvetec.comic.event;

import com.cyvetec.comic.comment.model.MediaComment;
import com.cyvetec.library.businessbase.event.BaseEvent;

public class AddCommentEvent extends BaseEvent {
    private long commentId;
    private MediaComment comment;
    /**
     * Source defaults to 0 when setSource is not called, and sync defaults to false.
     */
    private int source = 0;
    private boolean sync;

    public static AddCommentEvent create(long commentId) {
        return new AddCommentEvent(commentId);
    }

    public AddCommentEvent(long commentId) {
        this.commentId = commentId;
    }

    public AddCommentEvent setComment(MediaComment comment) {
        this.comment = comment;
        return this;
    }

    public AddCommentEvent setSource(int source) {
        this.source = source;
        return this;
    }

    public int getSource() {
        return source;
    }

    public MediaComment getComment() {
        return comment;
    }

    public long getCommentId() {
        return commentId;
    }

    public AddCommentEvent setSync(boolean sync) {
        this.sync = sync;
        return this;
    }

    public boolean isSync() {
        return sync;
    }
}
