/*
 * ButterKnife binding for SearchHistoryVH. It uses the same two ids as the abroad history holder,
 * but the list view has to be an EnableGestureRecyclerView. Both fields are nulled on unbind.
 */
package com.cyvetec.search.view.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.community.ui.view.EnableGestureRecyclerView;
import com.cyvetec.library.search.R;

public final class SearchHistoryVH_ViewBinding implements Unbinder {
  private SearchHistoryVH target;

  public SearchHistoryVH_ViewBinding(SearchHistoryVH target, View source) {
    this.target = target;

    target.historyListView = Utils.findRequiredViewAsType(source, R.id.search_history_content, "field 'historyListView'", EnableGestureRecyclerView.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.mImageDelete, "field 'deleteBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchHistoryVH target = this.target;
    // A repeated unbind throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyListView = null;
    target.deleteBtn = null;
  }
}
