/*
 * Binds the topic list of a SearchPointRecTopicVH item view to mRvTopic and clears it again on
 * unbind.
 */
package com.cyvetec.search.result.mixed.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.community.ui.view.EnableGestureRecyclerView;
import com.cyvetec.library.search.R;

public final class SearchPointRecTopicVH_ViewBinding implements Unbinder {
  private SearchPointRecTopicVH target;

  public SearchPointRecTopicVH_ViewBinding(SearchPointRecTopicVH target, View source) {
    this.target = target;

    // Throws if rv_topic is absent or is not an EnableGestureRecyclerView.
    target.mRvTopic = Utils.findRequiredViewAsType(source, R.id.rv_topic, "field 'mRvTopic'", EnableGestureRecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchPointRecTopicVH target = this.target;
    // A repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvTopic = null;
  }
}
