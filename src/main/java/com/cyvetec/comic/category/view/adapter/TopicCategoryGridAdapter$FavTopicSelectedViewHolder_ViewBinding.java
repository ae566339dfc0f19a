/*
 * ButterKnife binding that finds the favourite-toggle views in the holder's item view and assigns
 * them to its fields; it fails if either view is missing. unbind clears the fields once.
 */
package com.cyvetec.comic.category.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.library.client.homefind.R;

public class TopicCategoryGridAdapter$FavTopicSelectedViewHolder_ViewBinding implements Unbinder {
    private TopicCategoryGridAdapter.FavTopicSelectedViewHolder target;

    public TopicCategoryGridAdapter$FavTopicSelectedViewHolder_ViewBinding(TopicCategoryGridAdapter.FavTopicSelectedViewHolder target, View source) {
        this.target = target;

        target.ivUpdateSelected = Utils.findRequiredViewAsType(source, R.id.iv_update_selected, "field 'ivUpdateSelected'", ImageView.class);
        target.rlUpdateSelected = Utils.findRequiredViewAsType(source, R.id.rl_update_selected, "field 'rlUpdateSelected'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        TopicCategoryGridAdapter.FavTopicSelectedViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw at the check above.
        this.target = null;

        target.ivUpdateSelected = null;
        target.rlUpdateSelected = null;
    }
}
