/*
 * Looks up the refresh layout and the RecyclerView of a MessageNotiFragment in its root view and
 * stores them in the fragment's fields. unbind later clears both fields, and it can be called once
 * only.
 */
package com.cyvetec.comic.lib.message.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.lib.message.R;
import com.cyvetec.library.ui.view.KKPullToLoadLayout;

public class MessageNotiFragment_ViewBinding implements Unbinder {
  private MessageNotiFragment target;

  @UiThread
  public MessageNotiFragment_ViewBinding(MessageNotiFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is of another
    // class, so layout errors surface at bind time rather than on first use.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSwipeRefreshLayout, "field 'mSwipeRefreshLayout'", KKPullToLoadLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageNotiFragment target = this.target;
    // Clearing target first makes a second unbind fail here instead of quietly repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
