/*
 * Connects MemberTopicItemViewHolder to its layout: the constructor looks up each of the holder's
 * view fields by id in the source view and assigns it, and unbind releases them. The holder's bind
 * and updateTimeLimit depend on these assignments, since every field stays null until this
 * constructor has run.
 */
package com.cyvetec.pay.member.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.businessbase.ui.view.LabelImageView;

public class MemberTopicItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; null marks the bindings as cleared.
   */
  private MemberTopicItemViewHolder target;

  public MemberTopicItemViewHolder_ViewBinding(MemberTopicItemViewHolder target, View source) {
    this.target = target;

    // findRequiredView fails with an error naming the field when the id is missing.
    // findRequiredViewAsType also casts to the given class, so a layout view of the wrong type
    // fails here rather than at first use.
    target.mShelfView = Utils.findRequiredView(source, R.id.shelf_logo, "field 'mShelfView'");
    target.mImageIcon = Utils.findRequiredViewAsType(source, R.id.topic_cover, "field 'mImageIcon'", LabelImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.topic_name, "field 'mTitle'", TextView.class);
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.topic_author, "field 'mDetail'", TextView.class);
    target.mTopicAttention = Utils.findRequiredViewAsType(source, R.id.topic_attention, "field 'mTopicAttention'", ImageView.class);
    target.mTopicLikeCommentLayout = Utils.findRequiredViewAsType(source, R.id.topic_like_comment_layout, "field 'mTopicLikeCommentLayout'", LinearLayout.class);
    target.mTopicLikeCount = Utils.findRequiredViewAsType(source, R.id.topic_like_count, "field 'mTopicLikeCount'", TextView.class);
    target.mTopicCommentCount = Utils.findRequiredViewAsType(source, R.id.topic_comment_count, "field 'mTopicCommentCount'", TextView.class);
    target.freeImg = Utils.findRequiredViewAsType(source, R.id.img_free, "field 'freeImg'", KKSimpleDraweeView.class);
    target.timeLimitText = Utils.findRequiredViewAsType(source, R.id.time_limit, "field 'timeLimitText'", TextView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled; a second unbind call
    // throws instead of doing nothing.
    MemberTopicItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the view tree.
    target.mShelfView = null;
    target.mImageIcon = null;
    target.mTitle = null;
    target.mDetail = null;
    target.mTopicAttention = null;
    target.mTopicLikeCommentLayout = null;
    target.mTopicLikeCount = null;
    target.mTopicCommentCount = null;
    target.freeImg = null;
    target.timeLimitText = null;
  }
}
