/*
 * Fills the title, "more" label and list fields of a SearchRelatedVH with views looked up by id
 * under a source view, and nulls them on unbind. The constructor must run before the target reads
 * those fields.
 */
package com.cyvetec.search.result.mixed.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.community.ui.view.EnableGestureRecyclerView;
import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.view.XTextView;

public final class SearchRelatedVH_ViewBinding implements Unbinder {
  private SearchRelatedVH target;

  public SearchRelatedVH_ViewBinding(SearchRelatedVH target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", XTextView.class);
    target.mRvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRvData'", EnableGestureRecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchRelatedVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the stored target first makes any second unbind throw at the check above.
    this.target = null;

    target.mTvTitle = null;
    target.mTvMore = null;
    target.mRvData = null;
  }
}
