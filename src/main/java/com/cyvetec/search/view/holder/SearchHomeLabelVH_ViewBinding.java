/*
 * ButterKnife binding for SearchHomeLabelVH. It resolves an icon, a title, a subtitle and a
 * marquee container from source, and nulls all four on unbind.
 */
package com.cyvetec.search.view.holder;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.KKTextView;

public final class SearchHomeLabelVH_ViewBinding implements Unbinder {
  private SearchHomeLabelVH target;

  public SearchHomeLabelVH_ViewBinding(SearchHomeLabelVH target, View source) {
    this.target = target;

    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", KKSimpleDraweeView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", KKTextView.class);
    target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubtitle'", KKTextView.class);
    // post_marquee_widget only has to be some FrameLayout; the lookup checks nothing more
    // specific.
    target.mPostMarqueeWidget = Utils.findRequiredViewAsType(source, R.id.post_marquee_widget, "field 'mPostMarqueeWidget'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SearchHomeLabelVH target = this.target;
    // Clearing target first turns any repeated unbind into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvTitle = null;
    target.mTvSubtitle = null;
    target.mPostMarqueeWidget = null;
  }
}
