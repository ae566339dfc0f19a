/*
 * Makes the reply box and send button of CommentDetailActivity visible and tags each with false
 * under the teenager-mode clickable key, skipping either view whose field is still null.
 */
package com.cyvetec.comic.comment.view;

import android.view.View;

import com.cyvetec.client.library.comment.R;

public class CommentDetailActivity_Teenager_Mode {
    public CommentDetailActivity_Teenager_Mode(CommentDetailActivity target) {
        if (target.mCommentEdit != null) {
            target.mCommentEdit.setVisibility(View.VISIBLE);
            target.mCommentEdit.setTag(R.id.teenager_mode_clickable, false);
        }
        if (target.mSendLayout != null) {
            target.mSendLayout.setVisibility(View.VISIBLE);
            target.mSendLayout.setTag(R.id.teenager_mode_clickable, false);
        }
    }
}
