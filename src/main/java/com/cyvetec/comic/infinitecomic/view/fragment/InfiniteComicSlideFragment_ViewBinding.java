/*
 * Binds the fragment's recycler field to the view with id recycler_view, and clears it again on
 * unbind.
 */
package com.cyvetec.comic.infinitecomic.view.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.comicdetails.view.widget.SlideCommentRCV;

public final class InfiniteComicSlideFragment_ViewBinding implements Unbinder {
  private InfiniteComicSlideFragment target;

  public InfiniteComicSlideFragment_ViewBinding(InfiniteComicSlideFragment target, View source) {
    this.target = target;

    // Throws if the view is absent or is not a SlideCommentRCV.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SlideCommentRCV.class);
  }

  @Override
  public void unbind() {
    InfiniteComicSlideFragment target = this.target;
    // The target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
