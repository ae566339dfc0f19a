/*
 * Fills the four view fields of a recommended-topic view holder by looking each one up by id under
 * the given root view, and clears them again on unbind. ButterKnife.bind in the holder's
 * constructor creates this binder. findRequiredViewAsType fails when a view is absent or has the
 * wrong type, and the quoted field name is used in that failure.
 */
package com.cyvetec.pay.kkb.recharge.view.success;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.image.impl.KKSimpleDraweeView;

public class RechargeSucceedView$RecommendTopicsAdapter$RecommendTopicViewHolder_ViewBinding implements Unbinder {
  private RechargeSucceedView.RecommendTopicsAdapter.RecommendTopicViewHolder target;

  public RechargeSucceedView$RecommendTopicsAdapter$RecommendTopicViewHolder_ViewBinding(
      RechargeSucceedView.RecommendTopicsAdapter.RecommendTopicViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.cover_topic_image, "field 'imageView'", KKSimpleDraweeView.class);
    target.topicTitle = Utils.findRequiredViewAsType(source, R.id.recommend_topic_name, "field 'topicTitle'", TextView.class);
    target.recommendReason = Utils.findRequiredViewAsType(source, R.id.recommend_reason, "field 'recommendReason'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.recommend_topic_item, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RechargeSucceedView.RecommendTopicsAdapter.RecommendTopicViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binder can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.topicTitle = null;
    target.recommendReason = null;
    target.relativeLayout = null;
  }
}
