/*
 * Connects PayedTopicViewHolder's view fields to the views inside a given item view and later
 * releases them. The constructor looks up each view by id and stores it in the holder's
 * package-visible fields. unbind clears those fields and the stored holder, and it can succeed
 * only once.
 */
package com.cyvetec.comic.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordero.asia.fareast.R;
import com.cyvetec.library.businessbase.ui.view.LabelImageView;

public class PayedTopicViewHolder_ViewBinding implements Unbinder {
  private PayedTopicViewHolder target;

  public PayedTopicViewHolder_ViewBinding(PayedTopicViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field in its message, when the id is missing from
    // source or the view has the wrong type. A layout lacking any of these ids therefore cannot be
    // bound.
    target.mImgTopicCover = Utils.findRequiredViewAsType(source, R.id.img_topic_cover, "field 'mImgTopicCover'", LabelImageView.class);
    target.mShelfView = Utils.findRequiredView(source, R.id.shelf_logo, "field 'mShelfView'");
    target.mTvTopicTitle = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'mTvTopicTitle'", TextView.class);
    target.mTvPayedComicsCount = Utils.findRequiredViewAsType(source, R.id.tv_payed_comics_count, "field 'mTvPayedComicsCount'", TextView.class);
    target.mTvLastComicName = Utils.findRequiredViewAsType(source, R.id.tv_last_comic_name, "field 'mTvLastComicName'", TextView.class);
    target.mViewTopPadding = Utils.findRequiredView(source, R.id.view_top_extra_padding, "field 'mViewTopPadding'");
    target.mViewBottomPadding = Utils.findRequiredView(source, R.id.view_bottom_extra_padding, "field 'mViewBottomPadding'");
  }

  @Override
  public void unbind() {
    PayedTopicViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes the check above fire on any later call.
    this.target = null;

    target.mImgTopicCover = null;
    target.mShelfView = null;
    target.mTvTopicTitle = null;
    target.mTvPayedComicsCount = null;
    target.mTvLastComicName = null;
    target.mViewTopPadding = null;
    target.mViewBottomPadding = null;
  }
}
