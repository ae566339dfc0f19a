/*
 * Forces each of the five public child views of a CommentLayout to be visible and tags it with
 * teenager_mode_clickable set to false, doing all the work in its constructor.
 */
package com.cyvetec.comic.ui.view;

import android.view.View;

import com.cyvetec.client.library.comment.R;

public class CommentLayout_Teenager_Mode {
    public CommentLayout_Teenager_Mode(CommentLayout mView) {
        // Each view is null-checked because the fields are public and non-final, so callers can
        // reassign them.
        if (mView.sendBtn != null) {
            mView.sendBtn.setVisibility(View.VISIBLE);
            mView.sendBtn.setTag(R.id.teenager_mode_clickable, false);
        }
        if (mView.editText != null) {
            mView.editText.setVisibility(View.VISIBLE);
            mView.editText.setTag(R.id.teenager_mode_clickable, false);
        }
        if (mView.editIcon != null) {
            mView.editIcon.setVisibility(View.VISIBLE);
            mView.editIcon.setTag(R.id.teenager_mode_clickable, false);
        }
        if (mView.danmuBubble != null) {
            mView.danmuBubble.setVisibility(View.VISIBLE);
            mView.danmuBubble.setTag(R.id.teenager_mode_clickable, false);
        }
        if (mView.editIconContainer != null) {
            mView.editIconContainer.setVisibility(View.VISIBLE);
            mView.editIconContainer.setTag(R.id.teenager_mode_clickable, false);
        }
    }
}
