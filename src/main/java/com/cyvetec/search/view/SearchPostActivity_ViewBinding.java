/*
 * Binds the six views of the search-post layout into SearchPostActivity's fields and releases them
 * again. The constructor looks up each view by id inside the given root view and casts it to its
 * field's type. unbind sets every one of those fields back to null. unbind can succeed once only,
 * because it first clears the stored target and throws when that target is already null.
 */
package com.cyvetec.search.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.image.impl.AutoScrollPlayRecyclerView;
import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.view.KKCircleProgressView;

public class SearchPostActivity_ViewBinding implements Unbinder {
  private SearchPostActivity target;

  /**
   * Each lookup throws an exception naming the field when source lacks the id or the view has
   * another type, so the layout must contain all six ids.
   */
  public SearchPostActivity_ViewBinding(SearchPostActivity target, View source) {
    this.target = target;

    target.searchPostRootViewRL = Utils.findRequiredViewAsType(source, R.id.search_post_root_view_rl, "field 'searchPostRootViewRL'", RelativeLayout.class);
    target.backIV = Utils.findRequiredViewAsType(source, R.id.search_post_back_iv, "field 'backIV'", ImageView.class);
    target.postListRV = Utils.findRequiredViewAsType(source, R.id.search_post_rv, "field 'postListRV'", AutoScrollPlayRecyclerView.class);
    target.mInputEdt = Utils.findRequiredViewAsType(source, R.id.search_post_input, "field 'mInputEdt'", EditText.class);
    target.clearEditTextIV = Utils.findRequiredViewAsType(source, R.id.ic_search_searchbar_del, "field 'clearEditTextIV'", ImageView.class);
    target.postCPV = Utils.findRequiredViewAsType(source, R.id.post_loading_progress, "field 'postCPV'", KKCircleProgressView.class);
  }

  @Override
  public void unbind() {
    SearchPostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so any later unbind call fails at the
    // check above.
    this.target = null;

    target.searchPostRootViewRL = null;
    target.backIV = null;
    target.postListRV = null;
    target.mInputEdt = null;
    target.clearEditTextIV = null;
    target.postCPV = null;
  }
}
