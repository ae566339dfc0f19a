/*
 * ButterKnife binding for SearchComicVideoItemVH. It resolves six views from source into the
 * holder's fields at construction, and nulls them on unbind. After unbind the binding cannot be
 * used again.
 */
package com.cyvetec.search.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.view.BorderView;

public final class SearchComicVideoItemVH_ViewBinding implements Unbinder {
  private SearchComicVideoItemVH target;

  public SearchComicVideoItemVH_ViewBinding(SearchComicVideoItemVH target, View source) {
    this.target = target;

    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", KKSimpleDraweeView.class);
    target.mTvPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'mTvPlayCount'", TextView.class);
    // read_cover is taken untyped; every other lookup also checks the view's class.
    target.mReadCover = Utils.findRequiredView(source, R.id.read_cover, "field 'mReadCover'");
    // tv_tag has to be a BorderView, not just a TextView.
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", BorderView.class);
    target.mIvRead = Utils.findRequiredViewAsType(source, R.id.iv_read, "field 'mIvRead'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchComicVideoItemVH target = this.target;
    // target is cleared before the fields, so any later call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCover = null;
    target.mTvPlayCount = null;
    target.mReadCover = null;
    target.mTvTag = null;
    target.mIvRead = null;
    target.mTvTitle = null;
  }
}
