/*
 * Binds the three views of the recommend card holder from the inflated item view into the holder's
 * fields, and clears them again on unbind.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.community.ui.view.EnableGestureRecyclerView;

public class InfiniteRecommendComicHolder_ViewBinding implements Unbinder {
    private InfiniteRecommendComicHolder target;

    public InfiniteRecommendComicHolder_ViewBinding(InfiniteRecommendComicHolder target,
                                                    View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so a layout
        // without these views fails here, at construction.
        target.mRecommendTitle = Utils.findRequiredViewAsType(source, R.id.comic_recommend_title, "field 'mRecommendTitle'", TextView.class);
        target.mRecommendListView = Utils.findRequiredViewAsType(source, R.id.recommend_items, "field 'mRecommendListView'", EnableGestureRecyclerView.class);
        target.mMoreView = Utils.findRequiredViewAsType(source, R.id.more, "field 'mMoreView'", TextView.class);
    }

    @Override
    public void unbind() {
        InfiniteRecommendComicHolder target = this.target;
        // A second unbind throws, because the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecommendTitle = null;
        target.mRecommendListView = null;
        target.mMoreView = null;
    }
}
