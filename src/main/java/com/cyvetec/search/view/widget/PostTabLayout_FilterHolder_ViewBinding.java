/*
 * Binds the two views that PostTabLayout_FilterHolder needs from its layout, a
 * SearchPostFilterView and an EnableGestureRecyclerView, into the holder's fields, and clears
 * those fields again on unbind.
 */
package com.cyvetec.search.view.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.community.ui.view.EnableGestureRecyclerView;
import com.cyvetec.library.search.R;

public final class PostTabLayout_FilterHolder_ViewBinding implements Unbinder {
  private PostTabLayout_FilterHolder target;

  public PostTabLayout_FilterHolder_ViewBinding(PostTabLayout_FilterHolder target, View source) {
    this.target = target;

    target.mSearchFilter = Utils.findRequiredViewAsType(source, R.id.search_filter, "field 'mSearchFilter'", SearchPostFilterView.class);
    target.mSearchLabel = Utils.findRequiredViewAsType(source, R.id.search_label, "field 'mSearchLabel'", EnableGestureRecyclerView.class);
  }

  @Override
  public void unbind() {
    PostTabLayout_FilterHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchFilter = null;
    target.mSearchLabel = null;
  }
}
