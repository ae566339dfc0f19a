/*
 * Connects the user page's five view fields to views found by id inside a source view, and clears
 * them again on unbind.
 */
package com.cyvetec.search.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.library.search.R;

public class SearchUserActivity_ViewBinding implements Unbinder {
  private SearchUserActivity target;

  /**
   * Each lookup finds the view by id and casts it to the field's type, and the quoted field name
   * labels the error when a view is missing or mismatched.
   */
  public SearchUserActivity_ViewBinding(SearchUserActivity target, View source) {
    this.target = target;

    target.searchAuthorRootViewRL = Utils.findRequiredViewAsType(source, R.id.search_author_root_view_rl, "field 'searchAuthorRootViewRL'", RelativeLayout.class);
    target.backIV = Utils.findRequiredViewAsType(source, R.id.search_author_back_iv, "field 'backIV'", ImageView.class);
    target.authorListRV = Utils.findRequiredViewAsType(source, R.id.search_author_rv, "field 'authorListRV'", RecyclerView.class);
    target.mInputEdt = Utils.findRequiredViewAsType(source, R.id.search_author_input, "field 'mInputEdt'", EditText.class);
    target.clearEditTextIV = Utils.findRequiredViewAsType(source, R.id.ic_search_searchbar_del, "field 'clearEditTextIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Works only once: a second call finds target null and throws IllegalStateException, and the
    // fields are then nulled to release the views.
    SearchUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchAuthorRootViewRL = null;
    target.backIV = null;
    target.authorListRV = null;
    target.mInputEdt = null;
    target.clearEditTextIV = null;
  }
}
