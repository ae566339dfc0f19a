/*
 * ButterKnife binding for SearchHotLabelMoreVH. It fills its single text view from tv_more and
 * clears it on unbind.
 */
package com.cyvetec.search.view.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.KKTextView;

public final class SearchHotLabelMoreVH_ViewBinding implements Unbinder {
  private SearchHotLabelMoreVH target;

  public SearchHotLabelMoreVH_ViewBinding(SearchHotLabelMoreVH target, View source) {
    this.target = target;

    // Throws if tv_more is missing or is not a KKTextView.
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", KKTextView.class);
  }

  @Override
  public void unbind() {
    SearchHotLabelMoreVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMore = null;
  }
}
