/*
 * Butter Knife binding for AutoPayTopicViewHolder. The constructor looks up each child of source
 * by id and stores it in the matching package-visible field of the holder. findRequiredView and
 * findRequiredViewAsType fail when a view is missing, or for the typed form when it has another
 * type, and the quoted field name goes into the error message. unbind nulls those same fields.
 */
package com.cyvetec.comic.ui.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.library.businessbase.ui.view.LabelImageView;

public class AutoPayTopicViewHolder_ViewBinding implements Unbinder {
  private AutoPayTopicViewHolder holder;

  public AutoPayTopicViewHolder_ViewBinding(AutoPayTopicViewHolder target, View source) {
    this.holder = target;

    target.mImgTopicCover = Utils.findRequiredViewAsType(source, R.id.img_topic_cover, "field 'mImgTopicCover'", LabelImageView.class);
    target.mShelfView = Utils.findRequiredView(source, R.id.shelf_logo, "field 'mShelfView'");
    target.mTvTopicTitle = Utils.findRequiredViewAsType(source, R.id.tv_topic_title, "field 'mTvTopicTitle'", TextView.class);
    target.mTvAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'mTvAuthorName'", TextView.class);
    target.mTvPayedComicsCount = Utils.findRequiredViewAsType(source, R.id.tv_payed_comics_count, "field 'mTvPayedComicsCount'", TextView.class);
    target.mBtnCancelAutoPay = Utils.findRequiredViewAsType(source, R.id.btn_cancel_auto_pay, "field 'mBtnCancelAutoPay'", Button.class);
    target.mViewTopPadding = Utils.findRequiredView(source, R.id.view_top_extra_padding, "field 'mViewTopPadding'");
    target.mViewBottomPadding = Utils.findRequiredView(source, R.id.view_bottom_extra_padding, "field 'mViewBottomPadding'");
  }

  @Override
  public void unbind() {
    AutoPayTopicViewHolder target = this.holder;
    // holder also marks the bound state: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.mImgTopicCover = null;
    target.mShelfView = null;
    target.mTvTopicTitle = null;
    target.mTvAuthorName = null;
    target.mTvPayedComicsCount = null;
    target.mBtnCancelAutoPay = null;
    target.mViewTopPadding = null;
    target.mViewBottomPadding = null;
  }
}
