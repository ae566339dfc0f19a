/*
 * Binds the tag flow layout, title, title row and data list of a SearchOneTopicVH item view to the
 * holder's fields, using the same ids and view types as the one-comic-video holder, and clears
 * them on unbind.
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

public final class SearchOneTopicVH_ViewBinding implements Unbinder {
  private SearchOneTopicVH target;

  public SearchOneTopicVH_ViewBinding(SearchOneTopicVH target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the constructor throw.
    target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'mTagLayout'", FlowLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
    target.mRvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRvData'", EnableGestureRecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchOneTopicVH target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagLayout = null;
    target.mTvTitle = null;
    target.mLlTitle = null;
    target.mRvData = null;
  }
}
