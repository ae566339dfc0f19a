/*
 * Attaches a TopicHistoryFragment's recycler view, bottom empty frame and pull-to-load layout by
 * looking them up in a root view, and clears those fields on unbind. The constructor needs the
 * inflated view, and unbind works once.
 */
package com.cyvetec.comic.library.history;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.library.comichistory.R;
import com.cyvetec.library.ui.view.KKPullToLoadLayout;

public class TopicHistoryFragment_ViewBinding implements Unbinder {
  private TopicHistoryFragment target;

  public TopicHistoryFragment_ViewBinding(TopicHistoryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field if the id is missing or
    // the view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.bottomEmptyView = Utils.findRequiredViewAsType(source, R.id.view_bottom_empty, "field 'bottomEmptyView'", FrameLayout.class);
    target.pullToLoadLayout = Utils.findRequiredViewAsType(source, R.id.pullToLoadLayout, "field 'pullToLoadLayout'", KKPullToLoadLayout.class);
  }

  @Override
  public void unbind() {
    TopicHistoryFragment target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.bottomEmptyView = null;
    target.pullToLoadLayout = null;
  }
}
