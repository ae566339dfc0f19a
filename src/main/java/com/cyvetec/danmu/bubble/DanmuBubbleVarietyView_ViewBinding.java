/*
 * Binds the variety bubble's background image, text and label image from a source view onto a
 * DanmuBubbleVarietyView; unbind nulls all three fields and may run once per binding.
 */
package com.cyvetec.danmu.bubble;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.social.biz.R;
import com.cyvetec.image.impl.KKSimpleDraweeView;

public final class DanmuBubbleVarietyView_ViewBinding implements Unbinder {
  private DanmuBubbleVarietyView target;

  public DanmuBubbleVarietyView_ViewBinding(DanmuBubbleVarietyView target, View source) {
    this.target = target;

    // The background and the label are both bound as KKSimpleDraweeView; the field names differ
    // from the ids only for the text, which comes from textView.
    target.bubbleBg = Utils.findRequiredViewAsType(source, R.id.bubbleBg, "field 'bubbleBg'", KKSimpleDraweeView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.textView, "field 'text'", TextView.class);
    target.labelImage = Utils.findRequiredViewAsType(source, R.id.labelImage, "field 'labelImage'", KKSimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    DanmuBubbleVarietyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind throw at the check above.
    this.target = null;

    target.bubbleBg = null;
    target.text = null;
    target.labelImage = null;
  }
}
