/*
 * Binds the fragment's recycler_view field from the inflated view and clears it on unbind.
 */
package com.cyvetec.comic.business.sublevel.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;

public class MemberTopicListFragment_ViewBinding implements Unbinder {
  private MemberTopicListFragment target;

  public MemberTopicListFragment_ViewBinding(MemberTopicListFragment target, View source) {
    this.target = target;

    // Throws at bind time if the view is missing or has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MemberTopicListFragment target = this.target;
    // A second unbind throws, because the first call dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
