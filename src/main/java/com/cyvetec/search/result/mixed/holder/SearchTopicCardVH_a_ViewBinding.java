/*
 * Binds ten fields of a SearchTopicCardVH_a to views found by id under a source view: a cover
 * image, a title, two category labels, two separators, a favourite count, comic info, an author
 * list and a read button. unbind nulls the same ten fields and can run only once, since it clears
 * the stored target first.
 */
package com.cyvetec.search.result.mixed.holder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.community.ui.view.EnableGestureRecyclerView;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.search.R;
import com.cyvetec.library.ui.KKTextView;
import com.cyvetec.library.ui.view.BorderView;

public final class SearchTopicCardVH_a_ViewBinding implements Unbinder {
  private SearchTopicCardVH_a target;

  public SearchTopicCardVH_a_ViewBinding(SearchTopicCardVH_a target, View source) {
    this.target = target;

    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mIvCover'", KKSimpleDraweeView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", KKTextView.class);
    target.mTvCategory1 = Utils.findRequiredViewAsType(source, R.id.tv_category1, "field 'mTvCategory1'", KKTextView.class);
    // The separators are fetched with findRequiredView and no class check, so any view type under
    // these ids is accepted; the other eight lookups also verify the class.
    target.mSplitCategory = Utils.findRequiredView(source, R.id.split_category, "field 'mSplitCategory'");
    target.mTvCategory2 = Utils.findRequiredViewAsType(source, R.id.tv_category2, "field 'mTvCategory2'", KKTextView.class);
    target.mSplitFavourite = Utils.findRequiredView(source, R.id.split_favourite, "field 'mSplitFavourite'");
    target.mTvFavouriteCount = Utils.findRequiredViewAsType(source, R.id.tv_favourite_count, "field 'mTvFavouriteCount'", KKTextView.class);
    target.mTvComicInfo = Utils.findRequiredViewAsType(source, R.id.tv_comic_info, "field 'mTvComicInfo'", KKTextView.class);
    target.mRvAuthor = Utils.findRequiredViewAsType(source, R.id.rv_author, "field 'mRvAuthor'", EnableGestureRecyclerView.class);
    target.mBtnRead = Utils.findRequiredViewAsType(source, R.id.btn_read, "field 'mBtnRead'", BorderView.class);
  }

  @Override
  public void unbind() {
    SearchTopicCardVH_a target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Keep this list in step with the constructor: a field bound there but not cleared here keeps
    // its view referenced after unbind.
    target.mIvCover = null;
    target.mTvTitle = null;
    target.mTvCategory1 = null;
    target.mSplitCategory = null;
    target.mTvCategory2 = null;
    target.mSplitFavourite = null;
    target.mTvFavouriteCount = null;
    target.mTvComicInfo = null;
    target.mRvAuthor = null;
    target.mBtnRead = null;
  }
}
