/*
 * Connects a SearchAuthorVH to the user view and author-name text view found under the given root
 * view, and clears those fields again on unbind.
 */
package com.cyvetec.search.view.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.community.ui.view.UserView;
import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.KKTextView;

public final class SearchAuthorVH_ViewBinding implements Unbinder {
  private SearchAuthorVH target;

  public SearchAuthorVH_ViewBinding(SearchAuthorVH target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another class, and puts
    // the quoted field name in the message.
    target.mUserView = Utils.findRequiredViewAsType(source, R.id.user_view, "field 'mUserView'", UserView.class);
    target.mTvAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'mTvAuthorName'", KKTextView.class);
  }

  @Override
  public void unbind() {
    SearchAuthorVH target = this.target;
    // A second unbind throws, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserView = null;
    target.mTvAuthorName = null;
  }
}
