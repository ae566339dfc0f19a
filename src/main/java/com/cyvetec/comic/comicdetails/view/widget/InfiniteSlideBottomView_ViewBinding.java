/*
 * Finds the three child views of InfiniteSlideBottomView by id and stores them in its
 * package-visible fields. findRequiredViewAsType fails when a view is missing or has the wrong
 * type, and unbind sets the fields back to null.
 */
package com.cyvetec.comic.comicdetails.view.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.comic.infinite.R;

public class InfiniteSlideBottomView_ViewBinding implements Unbinder {
    private InfiniteSlideBottomView target;

    public InfiniteSlideBottomView_ViewBinding(InfiniteSlideBottomView target, View source) {
        this.target = target;

        target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_tv, "field 'mTextView'", TextView.class);
        target.mUpArrow = Utils.findRequiredViewAsType(source, R.id.up_arrow, "field 'mUpArrow'", ImageView.class);
        target.mLikeTV = Utils.findRequiredViewAsType(source, R.id.like_tv, "field 'mLikeTV'", TextView.class);
    }

    @Override
    public void unbind() {
        InfiniteSlideBottomView target = this.target;
        // A second unbind throws, because the first call clears the target reference before it
        // nulls the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;
        target.mUpArrow = null;
        target.mLikeTV = null;
    }
}
