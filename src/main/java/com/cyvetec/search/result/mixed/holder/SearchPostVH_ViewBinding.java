/*
 * Binds the two post tab layouts, the post list and the load container of a SearchPostVH item view
 * to the holder's fields, and nulls all four on unbind.
 */
package com.cyvetec.search.result.mixed.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.library.client.pageswitcher.KKLoadViewContainer;
import com.cyvetec.library.search.R;
import com.cyvetec.search.view.widget.ChildRecyclerView;
import com.cyvetec.search.view.widget.PostTabLayout;
import com.cyvetec.search.view.widget.PostTabLayout_a;

public final class SearchPostVH_ViewBinding implements Unbinder {
  private SearchPostVH target;

  public SearchPostVH_ViewBinding(SearchPostVH target, View source) {
    this.target = target;

    // Both tab layouts, PostTabLayout and PostTabLayout_a, are required, so the item layout must
    // contain both ids.
    target.mLayoutPostTab = Utils.findRequiredViewAsType(source, R.id.layout_post_tab, "field 'mLayoutPostTab'", PostTabLayout.class);
    target.mLayoutPostTabA = Utils.findRequiredViewAsType(source, R.id.layout_post_tab_a, "field 'mLayoutPostTabA'", PostTabLayout_a.class);
    target.mRvPost = Utils.findRequiredViewAsType(source, R.id.rv_post, "field 'mRvPost'", ChildRecyclerView.class);
    // Like the other lookups, this one throws if kkload is missing or is not a
    // KKLoadViewContainer.
    target.kkload = Utils.findRequiredViewAsType(source, R.id.kkload, "field 'kkload'", KKLoadViewContainer.class);
  }

  @Override
  public void unbind() {
    SearchPostVH target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutPostTab = null;
    target.mLayoutPostTabA = null;
    target.mRvPost = null;
    target.kkload = null;
  }
}
