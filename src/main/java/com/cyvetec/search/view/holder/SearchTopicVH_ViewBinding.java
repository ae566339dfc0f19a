/*
 * ButterKnife binding for SearchTopicVH. It resolves cover, favourite count, title and subtitle
 * from source into the holder's fields, and nulls them on unbind.
 */
package com.cyvetec.search.view.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.KKTextView;

public final class SearchTopicVH_ViewBinding implements Unbinder {
  private SearchTopicVH target;

  public SearchTopicVH_ViewBinding(SearchTopicVH target, View source) {
    this.target = target;

    // The cover id here is cover, not iv_cover, and it must be a KKSimpleDraweeView.
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", KKSimpleDraweeView.class);
    target.mTvFavCount = Utils.findRequiredViewAsType(source, R.id.tv_fav_count, "field 'mTvFavCount'", KKTextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", KKTextView.class);
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubtitle'", KKTextView.class);
  }

  @Override
  public void unbind() {
    SearchTopicVH target = this.target;
    // A repeated unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mTvFavCount = null;
    target.mTvTitle = null;
    target.mTvSubtitle = null;
  }
}
