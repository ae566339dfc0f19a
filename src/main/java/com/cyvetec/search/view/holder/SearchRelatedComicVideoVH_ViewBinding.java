/*
 * ButterKnife binding for SearchRelatedComicVideoVH. It resolves cover, tag, play count, title and
 * subtitle from source into the holder's fields. unbind nulls each of them, and the binding cannot
 * be unbound twice.
 */
package com.cyvetec.search.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.view.BorderView;

public final class SearchRelatedComicVideoVH_ViewBinding implements Unbinder {
  private SearchRelatedComicVideoVH target;

  public SearchRelatedComicVideoVH_ViewBinding(SearchRelatedComicVideoVH target, View source) {
    this.target = target;

    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", KKSimpleDraweeView.class);
    // tv_tag must be a BorderView; a plain TextView at that id makes the lookup throw.
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", BorderView.class);
    target.mTvPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'mTvPlayCount'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchRelatedComicVideoVH target = this.target;
    // Clearing target before the fields makes any repeat call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCover = null;
    target.mTvTag = null;
    target.mTvPlayCount = null;
    target.mTvTitle = null;
    target.mTvSubTitle = null;
  }
}
