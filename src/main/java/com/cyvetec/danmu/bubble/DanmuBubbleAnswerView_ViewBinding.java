/*
 * Binds the answer bubble's container LinearLayout and danmu TextView from a source view onto a
 * DanmuBubbleAnswerView, and unbind later nulls both fields; each binding object can be unbound
 * exactly once.
 */
package com.cyvetec.danmu.bubble;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.social.biz.R;

public final class DanmuBubbleAnswerView_ViewBinding implements Unbinder {
  private DanmuBubbleAnswerView target;

  public DanmuBubbleAnswerView_ViewBinding(DanmuBubbleAnswerView target, View source) {
    this.target = target;

    target.mLayout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'mLayout'", LinearLayout.class);
    target.mDanmuTv = Utils.findRequiredViewAsType(source, R.id.tv_danmu, "field 'mDanmuTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DanmuBubbleAnswerView target = this.target;
    // The first unbind call nulls target, so any second call throws here instead of silently
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mDanmuTv = null;
  }
}
