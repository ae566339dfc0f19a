package com.cyvetec.comic.event;

/**
 * A comment was deleted. type 101: deleted from its detail page.
 */
public class RmCommentEvent {
    public final long comicId;
    public final long commentId;
    /**
     * The deleted comment's id, as the comment lists remove it.
     */
    public final long comment;
    public final int type;

    /**
     * comment always equals commentId, since both are set from the same argument.
     */
    public RmCommentEvent(long comicId, long commentId, int type) {
        this.comicId = comicId;
        this.commentId = commentId;
        this.comment = commentId;
        this.type = type;
    }
}
