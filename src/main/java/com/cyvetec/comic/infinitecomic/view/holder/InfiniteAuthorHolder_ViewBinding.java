/*
 * Points InfiniteAuthorHolder's recyclerView field at the view with id recycle_view in the source
 * layout, cast to RecyclerView, and clears that field again on unbind.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.comic.infinite.R;

public class InfiniteAuthorHolder_ViewBinding implements Unbinder {
  private InfiniteAuthorHolder target;

  public InfiniteAuthorHolder_ViewBinding(InfiniteAuthorHolder target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    InfiniteAuthorHolder target = this.target;
    // The first unbind nulls target, so a second call throws here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
