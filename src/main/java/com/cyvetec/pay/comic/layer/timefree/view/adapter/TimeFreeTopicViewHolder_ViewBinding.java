/*
 * Butter Knife binding for TimeFreeTopicViewHolder that assigns its image and three text views
 * from the row view and nulls them on unbind. A missing or wrongly typed view makes the
 * constructor throw. Unbind works only once.
 */
package com.cyvetec.pay.comic.layer.timefree.view.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.ui.KKTextView;

public final class TimeFreeTopicViewHolder_ViewBinding implements Unbinder {
  private TimeFreeTopicViewHolder target;

  public TimeFreeTopicViewHolder_ViewBinding(TimeFreeTopicViewHolder target, View source) {
    this.target = target;

    // The layout ids are snake_case while the holder fields are camelCase, and the quoted names in
    // the error messages use the field names.
    target.topicImage = Utils.findRequiredViewAsType(source, R.id.topic_image, "field 'topicImage'", KKSimpleDraweeView.class);
    target.topTips = Utils.findRequiredViewAsType(source, R.id.top_tips, "field 'topTips'", KKTextView.class);
    target.bottomTips = Utils.findRequiredViewAsType(source, R.id.bottom_tips, "field 'bottomTips'", KKTextView.class);
    target.topicTitle = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'topicTitle'", KKTextView.class);
  }

  @Override
  public void unbind() {
    TimeFreeTopicViewHolder target = this.target;
    // A second unbind throws because the first one already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topicImage = null;
    target.topTips = null;
    target.bottomTips = null;
    target.topicTitle = null;
  }
}
