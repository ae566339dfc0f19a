/*
 * Binds the tag flow layout, title, title row and data list of a SearchOneComicVideoVH item view
 * to the holder's fields and nulls them again on unbind.
 */
package com.cyvetec.search.result.mixed.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.ui.view.FlowLayout;
import com.cyvetec.community.ui.view.EnableGestureRecyclerView;
import com.cyvetec.library.search.R;

public final class SearchOneComicVideoVH_ViewBinding implements Unbinder {
  private SearchOneComicVideoVH target;

  public SearchOneComicVideoVH_ViewBinding(SearchOneComicVideoVH target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view is not the stated class; the
    // quoted field name appears in the error.
    target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'mTagLayout'", FlowLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
    target.mRvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRvData'", EnableGestureRecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchOneComicVideoVH target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagLayout = null;
    target.mTvTitle = null;
    target.mLlTitle = null;
    target.mRvData = null;
  }
}
