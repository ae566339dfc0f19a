package com.cyvetec.comic.rest.model.API;

import com.google.gson.annotations.SerializedName;
import com.cyvetec.comic.comment.model.MediaComment;
import com.cyvetec.library.net.model.BaseModel;

/**
 * Reply to posting a comic comment: the comment as the server stored it.
 */
public class PostComicCommentResponse extends BaseModel {
    /**
     * Null when the reply has no "comment" object.
     */
    @SerializedName("comment")
    private MediaComment comment;

    public MediaComment getComment() {
        return comment;
    }
}
