package com.cyvetec.comic.comment.view.fragment;

import androidx.fragment.app.Fragment;

/**
 * List of a comic's comments, in one {@link COMMENT_TAB} order.
 */
public class CommentListFragment extends Fragment {

    public enum COMMENT_TAB {
        HOTEST,
        NEWEST
    }
}
