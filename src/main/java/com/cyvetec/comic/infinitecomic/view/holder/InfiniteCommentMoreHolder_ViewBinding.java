/*
 * Points InfiniteCommentMoreHolder's bottomLine field at the required view with id bottom_line,
 * kept as a plain View with no type cast, and nulls it on unbind.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.comic.infinite.R;

public class InfiniteCommentMoreHolder_ViewBinding implements Unbinder {
  private InfiniteCommentMoreHolder target;

  public InfiniteCommentMoreHolder_ViewBinding(InfiniteCommentMoreHolder target, View source) {
    this.target = target;

    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
  }

  @Override
  public void unbind() {
    InfiniteCommentMoreHolder target = this.target;
    // Throws on a second unbind, because the first call already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomLine = null;
  }
}
