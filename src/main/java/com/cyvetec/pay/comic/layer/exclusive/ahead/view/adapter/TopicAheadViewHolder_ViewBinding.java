/*
 * Butter Knife binding that fills a TopicAheadViewHolder's view fields from its row view and
 * clears them again. The constructor looks up each view by id and fails at once if one is missing
 * or has the wrong type. Unbind can succeed only once per binding.
 */
package com.cyvetec.pay.comic.layer.exclusive.ahead.view.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.ui.KKTextView;

public final class TopicAheadViewHolder_ViewBinding implements Unbinder {
  private TopicAheadViewHolder target;

  public TopicAheadViewHolder_ViewBinding(TopicAheadViewHolder target, View source) {
    this.target = target;

    target.topicImage = Utils.findRequiredViewAsType(source, R.id.topicImage, "field 'topicImage'", KKSimpleDraweeView.class);
    target.topicTitle = Utils.findRequiredViewAsType(source, R.id.topicTitle, "field 'topicTitle'", KKTextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", KKTextView.class);
    target.promotionView = Utils.findRequiredViewAsType(source, R.id.promotionView, "field 'promotionView'", KKSimpleDraweeView.class);
    // placeView is bound as a plain View, so only its presence is checked, not its type.
    target.placeView = Utils.findRequiredView(source, R.id.placeView, "field 'placeView'");
  }

  @Override
  public void unbind() {
    TopicAheadViewHolder target = this.target;
    // The target reference is cleared before the fields, so a second unbind call hits this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topicImage = null;
    target.topicTitle = null;
    target.tips = null;
    target.promotionView = null;
    target.placeView = null;
  }
}
