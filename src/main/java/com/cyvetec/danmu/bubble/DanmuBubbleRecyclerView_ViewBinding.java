/*
 * Binds the single RecyclerView of a DanmuBubbleRecyclerView from a source view, and unbind later
 * nulls it; a binding can be unbound only once.
 */
package com.cyvetec.danmu.bubble;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.social.biz.R;

public final class DanmuBubbleRecyclerView_ViewBinding implements Unbinder {
  private DanmuBubbleRecyclerView target;

  public DanmuBubbleRecyclerView_ViewBinding(DanmuBubbleRecyclerView target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DanmuBubbleRecyclerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, any later unbind call throws at the null check above.
    this.target = null;

    target.mRecyclerView = null;
  }
}
