/*
 * Binds the action bar, comic list and loading progress fields of a SearchCategoryActivity to
 * views looked up by id under a source view, and nulls those three fields on unbind.
 */
package com.cyvetec.search.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.library.businessbase.ui.view.ActionBar;
import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.view.KKCircleProgressView;

public class SearchCategoryActivity_ViewBinding implements Unbinder {
  private SearchCategoryActivity target;

  public SearchCategoryActivity_ViewBinding(SearchCategoryActivity target, View source) {
    this.target = target;

    target.categoryTitleAB = Utils.findRequiredViewAsType(source, R.id.category_title_ab, "field 'categoryTitleAB'", ActionBar.class);
    // A view with this id that is not a RecyclerView, or no view at all, makes the lookup fail
    // during binding rather than later in the activity.
    target.comicListRV = Utils.findRequiredViewAsType(source, R.id.search_comic_rv, "field 'comicListRV'", RecyclerView.class);
    target.categoryCPV = Utils.findRequiredViewAsType(source, R.id.category_loading_progress, "field 'categoryCPV'", KKCircleProgressView.class);
  }

  @Override
  public void unbind() {
    SearchCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryTitleAB = null;
    target.comicListRV = null;
    target.categoryCPV = null;
  }
}
