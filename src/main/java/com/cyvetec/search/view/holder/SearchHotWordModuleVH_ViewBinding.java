/*
 * ButterKnife binding for SearchHotWordModuleVH. It fills a title, two refresh views and the hot
 * word RecyclerView from source, and nulls each of them on unbind.
 */
package com.cyvetec.search.view.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.KKTextView;

public final class SearchHotWordModuleVH_ViewBinding implements Unbinder {
  private SearchHotWordModuleVH target;

  public SearchHotWordModuleVH_ViewBinding(SearchHotWordModuleVH target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", KKTextView.class);
    // iv_refresh and btn_refresh are fetched untyped, so only their presence is checked.
    target.mIvRefresh = Utils.findRequiredView(source, R.id.iv_refresh, "field 'mIvRefresh'");
    target.mBtnRefresh = Utils.findRequiredView(source, R.id.btn_refresh, "field 'mBtnRefresh'");
    // rv_hot_word has to be a RecyclerView, or construction throws.
    target.mRvHotWord = Utils.findRequiredViewAsType(source, R.id.rv_hot_word, "field 'mRvHotWord'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchHotWordModuleVH target = this.target;
    // target is cleared first, so repeated calls fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mIvRefresh = null;
    target.mBtnRefresh = null;
    target.mRvHotWord = null;
  }
}
