/*
 * ButterKnife binding for SearchHomeHotWordVH. It takes two text views and an icon from source
 * into the holder's fields, and nulls them on unbind.
 */
package com.cyvetec.search.view.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.KKTextView;

public final class SearchHomeHotWordVH_ViewBinding implements Unbinder {
  private SearchHomeHotWordVH target;

  public SearchHomeHotWordVH_ViewBinding(SearchHomeHotWordVH target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", KKTextView.class);
    target.mTvHeatCount = Utils.findRequiredViewAsType(source, R.id.tv_heat_count, "field 'mTvHeatCount'", KKTextView.class);
    // iv_icon must be a KKSimpleDraweeView, or construction throws.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", KKSimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    SearchHomeHotWordVH target = this.target;
    // Fails on a second call, since target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvHeatCount = null;
    target.mIvIcon = null;
  }
}
