/*
 * Points InfiniteCommonTitleHolder's title field, cast to TextView, and its topLine and newPostBtn
 * fields at their required ids in the source view, and clears all three on unbind.
 */
package com.cyvetec.comic.infinitecomic.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.comic.infinite.R;

public class InfiniteCommonTitleHolder_ViewBinding implements Unbinder {
  private InfiniteCommonTitleHolder target;

  public InfiniteCommonTitleHolder_ViewBinding(InfiniteCommonTitleHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.topLine = Utils.findRequiredView(source, R.id.top_line, "field 'topLine'");
    target.newPostBtn = Utils.findRequiredView(source, R.id.btn_new_post, "field 'newPostBtn'");
  }

  @Override
  public void unbind() {
    InfiniteCommonTitleHolder target = this.target;
    // The first unbind nulls target, so calling it again throws rather than clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.topLine = null;
    target.newPostBtn = null;
  }
}
