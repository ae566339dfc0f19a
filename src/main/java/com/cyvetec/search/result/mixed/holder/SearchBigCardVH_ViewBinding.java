/*
 * Finds the cover, title, subtitle, next button and marquee frame inside a SearchBigCardVH item
 * view by id and stores them in the holder's fields. unbind later nulls those fields and the
 * holder reference.
 */
package com.cyvetec.search.result.mixed.holder;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.KKTextView;

public final class SearchBigCardVH_ViewBinding implements Unbinder {
  private SearchBigCardVH target;

  /**
   * Each lookup throws if source has no view with that id or, for the typed lookups, if the view
   * is of another class; the quoted field name is used in the error.
   */
  public SearchBigCardVH_ViewBinding(SearchBigCardVH target, View source) {
    this.target = target;

    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", KKSimpleDraweeView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", KKTextView.class);
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubtitle'", KKTextView.class);
    target.mBtnNext = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext'");
    target.mFlPostMarquee = Utils.findRequiredViewAsType(source, R.id.fl_post_marquee, "field 'mFlPostMarquee'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SearchBigCardVH target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCover = null;
    target.mTvTitle = null;
    target.mTvSubtitle = null;
    target.mBtnNext = null;
    target.mFlPostMarquee = null;
  }
}
