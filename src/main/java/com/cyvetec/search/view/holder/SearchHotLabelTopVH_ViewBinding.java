/*
 * ButterKnife binding for SearchHotLabelTopVH. It fills a title and two entrance views from
 * source, and nulls them on unbind.
 */
package com.cyvetec.search.view.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.KKTextView;

public final class SearchHotLabelTopVH_ViewBinding implements Unbinder {
  private SearchHotLabelTopVH target;

  public SearchHotLabelTopVH_ViewBinding(SearchHotLabelTopVH target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", KKTextView.class);
    // Both entrance views are fetched as plain Views, so any view type works for them; only their
    // presence is required.
    target.mBtnDailyTopEntrance = Utils.findRequiredView(source, R.id.btn_daily_top_entrance, "field 'mBtnDailyTopEntrance'");
    target.mBtnNewTopEntrance = Utils.findRequiredView(source, R.id.btn_new_top_entrance, "field 'mBtnNewTopEntrance'");
  }

  @Override
  public void unbind() {
    SearchHotLabelTopVH target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mBtnDailyTopEntrance = null;
    target.mBtnNewTopEntrance = null;
  }
}
