package com.cyvetec.search.view.widget;

import com.cyvetec.community.ui.view.EnableGestureRecyclerView;

/**
 * The post tab row's filter part: the filter switch and the label list, filled in by
 * {@link PostTabLayout_FilterHolder_ViewBinding}.
 */
public class PostTabLayout_FilterHolder {
    /**
     * Package-private so PostTabLayout_FilterHolder_ViewBinding, in the same package, can assign
     * these fields.
     */
    SearchPostFilterView mSearchFilter;
    EnableGestureRecyclerView mSearchLabel;
}
