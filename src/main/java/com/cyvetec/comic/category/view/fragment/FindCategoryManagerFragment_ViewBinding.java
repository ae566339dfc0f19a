/*
 * Looks up six views of the category manager fragment's layout by id and assigns them to the
 * fragment's fields, then clears them again on unbind. Each lookup goes through
 * Utils.findRequiredViewAsType, so a missing id or a view of another class fails at bind time with
 * an error naming the field. Unbind nulls every field, so the fragment no longer holds the views.
 */
package com.cyvetec.comic.category.view.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.ui.view.FilterContainerView;
import com.cyvetec.comic.ui.view.find.FindCategoryViewPager;
import com.cyvetec.library.client.homefind.R;
import com.cyvetec.library.ui.view.FlowSlidingTabLayout;
import com.cyvetec.library.ui.view.KKCircleProgressView;

public class FindCategoryManagerFragment_ViewBinding implements Unbinder {
    private FindCategoryManagerFragment target;

    public FindCategoryManagerFragment_ViewBinding(FindCategoryManagerFragment target, View source) {
        this.target = target;

        target.mFindViewPager = Utils.findRequiredViewAsType(source, R.id.search_viewpager, "field 'mFindViewPager'", FindCategoryViewPager.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", FlowSlidingTabLayout.class);
        target.mFilterContainer = Utils.findRequiredViewAsType(source, R.id.filter_container, "field 'mFilterContainer'", FilterContainerView.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.intercept_container, "field 'mFrameLayout'", FrameLayout.class);
        target.mLoadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'mLoadingProgress'", KKCircleProgressView.class);
        // mCategoryFilterContainer is checked only as a ViewGroup, so any container class in the
        // layout passes the type check.
        target.mCategoryFilterContainer = Utils.findRequiredViewAsType(source, R.id.category_filter_ll, "field 'mCategoryFilterContainer'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        FindCategoryManagerFragment target = this.target;
        // A second unbind call throws because the first one nulls target, so each binding must be
        // unbound exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFindViewPager = null;
        target.mTabLayout = null;
        target.mFilterContainer = null;
        target.mFrameLayout = null;
        target.mLoadingProgress = null;
        target.mCategoryFilterContainer = null;
    }
}
