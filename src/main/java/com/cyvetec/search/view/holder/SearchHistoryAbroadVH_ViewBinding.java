/*
 * ButterKnife binding for SearchHistoryAbroadVH. It fills the history list, which here is a
 * FlowLayout, and the delete button from source, and nulls both fields on unbind.
 */
package com.cyvetec.search.view.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.ui.view.FlowLayout;
import com.cyvetec.library.search.R;

public final class SearchHistoryAbroadVH_ViewBinding implements Unbinder {
  private SearchHistoryAbroadVH target;

  public SearchHistoryAbroadVH_ViewBinding(SearchHistoryAbroadVH target, View source) {
    this.target = target;

    target.historyListView = Utils.findRequiredViewAsType(source, R.id.search_history_content, "field 'historyListView'", FlowLayout.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.mImageDelete, "field 'deleteBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchHistoryAbroadVH target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyListView = null;
    target.deleteBtn = null;
  }
}
