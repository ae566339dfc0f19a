package com.cyvetec.comic.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A floor of comments: the root comment and the replies shown under it.
 */
public class CommentFloorList {
    @SerializedName("root")
    private Comment root;
    @SerializedName("children_comments")
    private List<Comment> children_comments;
    /**
     * A count of all replies, kept apart from children_comments, which holds only the ones shown.
     */
    @SerializedName("children_total")
    private int children_total;
    @SerializedName("show_more")
    private boolean show_more;

    public Comment getRoot() {
        return root;
    }

    public List<Comment> getChildren_comments() {
        return children_comments;
    }

    public int getChildren_total() {
        return children_total;
    }

    public boolean isShow_more() {
        return show_more;
    }
}
