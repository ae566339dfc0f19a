/*
 * ButterKnife binding that fills SearchComicMoreVH's one field from the iv_more view and clears it
 * on unbind.
 */
package com.cyvetec.search.view.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.library.search.R;

public final class SearchComicMoreVH_ViewBinding implements Unbinder {
  private SearchComicMoreVH target;

  public SearchComicMoreVH_ViewBinding(SearchComicMoreVH target, View source) {
    this.target = target;

    // Throws if iv_more is absent or is not an ImageView.
    target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchComicMoreVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvMore = null;
  }
}
