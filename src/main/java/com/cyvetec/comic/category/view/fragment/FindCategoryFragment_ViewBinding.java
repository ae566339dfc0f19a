/*
 * Binds the fragment's refresh layout and list view from the inflated view by id, checking the
 * type of each. unbind sets both fields back to null and may run only once; a second call throws
 * IllegalStateException.
 */
package com.cyvetec.comic.category.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.github.observeable.ObservableRecyclerView;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.library.ui.view.KKPullToLoadLayout;

public class FindCategoryFragment_ViewBinding implements Unbinder {
    private FindCategoryFragment target;

    public FindCategoryFragment_ViewBinding(FindCategoryFragment target, View source) {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", KKPullToLoadLayout.class);
        target.mRecommendView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecommendView'", ObservableRecyclerView.class);
    }

    @Override
    public void unbind() {
        FindCategoryFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecommendView = null;
    }
}
