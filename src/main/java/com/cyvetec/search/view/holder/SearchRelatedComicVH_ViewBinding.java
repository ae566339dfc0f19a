/*
 * ButterKnife binding for SearchRelatedComicVH. It resolves eight views from source into the
 * holder's fields: cover, play count, an outer-topic icon, title and container, a title, a
 * subtitle and a tag. Every lookup is required and checks the view's class, so a layout without
 * one of these ids fails when the binding is built. unbind nulls all eight.
 */
package com.cyvetec.search.view.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.KKTextView;
import com.cyvetec.library.ui.view.BorderView;

public final class SearchRelatedComicVH_ViewBinding implements Unbinder {
  private SearchRelatedComicVH target;

  public SearchRelatedComicVH_ViewBinding(SearchRelatedComicVH target, View source) {
    this.target = target;

    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", KKSimpleDraweeView.class);
    target.mTvPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'mTvPlayCount'", TextView.class);
    // The outer-topic icon, its title and the LinearLayout that holds them are bound as three
    // separate fields.
    target.mIvOuterTopic = Utils.findRequiredViewAsType(source, R.id.iv_outer_topic, "field 'mIvOuterTopic'", KKSimpleDraweeView.class);
    target.mTvOuterTopic = Utils.findRequiredViewAsType(source, R.id.tv_outer_topic_title, "field 'mTvOuterTopic'", KKTextView.class);
    target.mLayoutOuterTopic = Utils.findRequiredViewAsType(source, R.id.ll_outer_topic, "field 'mLayoutOuterTopic'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubTitle'", TextView.class);
    // tv_tag has to be a BorderView.
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'mTvTag'", BorderView.class);
  }

  @Override
  public void unbind() {
    SearchRelatedComicVH target = this.target;
    // Throws on a second call because the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCover = null;
    target.mTvPlayCount = null;
    target.mIvOuterTopic = null;
    target.mTvOuterTopic = null;
    target.mLayoutOuterTopic = null;
    target.mTvTitle = null;
    target.mTvSubTitle = null;
    target.mTvTag = null;
  }
}
