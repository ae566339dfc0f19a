/*
 * Binds the title, more text and data list of a SearchComicVideosVH item view to the holder's
 * fields and nulls them again on unbind.
 */
package com.cyvetec.search.result.mixed.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.community.ui.view.EnableGestureRecyclerView;
import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.view.XTextView;

public final class SearchComicVideosVH_ViewBinding implements Unbinder {
  private SearchComicVideosVH target;

  public SearchComicVideosVH_ViewBinding(SearchComicVideosVH target, View source) {
    this.target = target;

    // tv_title is only required to be a TextView, while tv_more must be an XTextView and rv_data
    // an EnableGestureRecyclerView, or the lookup throws.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", XTextView.class);
    target.mRvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRvData'", EnableGestureRecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchComicVideosVH target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvMore = null;
    target.mRvData = null;
  }
}
