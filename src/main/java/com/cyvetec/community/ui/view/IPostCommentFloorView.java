package com.cyvetec.community.ui.view;

import java.util.List;

/**
 * One comment floor as PostCommentFloorView shows it: the root comment and its replies.
 */
public interface IPostCommentFloorView {

    ICommentFloorItemView getRoot();

    List<ICommentFloorItemView> getChildComments();

    /**
     * A separate count, kept apart from getChildComments, whose size need not match it.
     */
    int getChildrenTotalCount();

    boolean canShowMore();

    /**
     * How many replies are shown before "more"; 0 or less shows them all.
     */
    int getShowCount();
}
