/*
 * ButterKnife view binding for SearchComicItemVH. The constructor looks up five views by id inside
 * source and stores them in the holder's fields. unbind sets those fields back to null so the
 * holder drops its view references.
 */
package com.cyvetec.search.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.search.R;

public final class SearchComicItemVH_ViewBinding implements Unbinder {
  private SearchComicItemVH target;

  public SearchComicItemVH_ViewBinding(SearchComicItemVH target, View source) {
    this.target = target;

    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", KKSimpleDraweeView.class);
    target.mTvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'mTvLikeCount'", TextView.class);
    // read_cover is fetched as a plain View, so any view type is accepted; the other lookups throw
    // if the view is missing or has the wrong type.
    target.mReadCover = Utils.findRequiredView(source, R.id.read_cover, "field 'mReadCover'");
    target.mIvRead = Utils.findRequiredViewAsType(source, R.id.iv_read, "field 'mIvRead'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchComicItemVH target = this.target;
    // Clearing target makes a second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCover = null;
    target.mTvLikeCount = null;
    target.mReadCover = null;
    target.mIvRead = null;
    target.mTvTitle = null;
  }
}
