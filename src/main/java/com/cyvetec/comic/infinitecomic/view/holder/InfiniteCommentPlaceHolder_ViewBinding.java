/*
 * Points InfiniteCommentPlaceHolder's bottomLine field at the required view with id bottom_line in
 * the source layout and clears it on unbind.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.comic.infinite.R;

public class InfiniteCommentPlaceHolder_ViewBinding implements Unbinder {
  private InfiniteCommentPlaceHolder target;

  public InfiniteCommentPlaceHolder_ViewBinding(InfiniteCommentPlaceHolder target, View source) {
    this.target = target;

    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
  }

  @Override
  public void unbind() {
    InfiniteCommentPlaceHolder target = this.target;
    // Guards against a repeated unbind: the first call nulls target, so the second throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomLine = null;
  }
}
