/*
 * Assigns the holder's CategoryView from the row layout by id and clears it again on unbind. The
 * lookup fails at bind time if the id is missing or the view is not a CategoryView. Unbinding
 * twice throws because the first call nulls the target.
 */
package com.cyvetec.comic.category.view.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.category.widget.CategoryView;
import com.cyvetec.library.client.homefind.R;

public class TopicCategoryViewHolder_ViewBinding implements Unbinder {
    private TopicCategoryViewHolder target;

    public TopicCategoryViewHolder_ViewBinding(TopicCategoryViewHolder target, View source) {
        this.target = target;

        target.categoryView = Utils.findRequiredViewAsType(source, R.id.category_view, "field 'categoryView'", CategoryView.class);
    }

    @Override
    public void unbind() {
        TopicCategoryViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryView = null;
    }
}
