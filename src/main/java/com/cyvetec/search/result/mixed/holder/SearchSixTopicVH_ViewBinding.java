/*
 * Binds a SearchSixTopicVH's left and right titles, its title row and its topic list to views
 * found by id under a source view, and nulls those four fields on unbind, which may be called only
 * once.
 */
package com.cyvetec.search.result.mixed.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.community.ui.view.EnableGestureRecyclerView;
import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.view.XTextView;

public final class SearchSixTopicVH_ViewBinding implements Unbinder {
  private SearchSixTopicVH target;

  public SearchSixTopicVH_ViewBinding(SearchSixTopicVH target, View source) {
    this.target = target;

    target.mTvLeftTitle = Utils.findRequiredViewAsType(source, R.id.tv_left_title, "field 'mTvLeftTitle'", TextView.class);
    // Unlike the left title, the right one must be an XTextView; a view of another class under
    // this id makes the lookup fail.
    target.mTvRightTitle = Utils.findRequiredViewAsType(source, R.id.tv_right_title, "field 'mTvRightTitle'", XTextView.class);
    target.mLlTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'mLlTitle'", LinearLayout.class);
    target.mRvSixTopic = Utils.findRequiredViewAsType(source, R.id.rv_six_topic, "field 'mRvSixTopic'", EnableGestureRecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchSixTopicVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLeftTitle = null;
    target.mTvRightTitle = null;
    target.mLlTitle = null;
    target.mRvSixTopic = null;
  }
}
