/*
 * Binds the icon frame, the icon image and the danmu text from a source view onto a
 * DanmuBubbleDefaultView; unbind nulls all three fields and works only once per binding object.
 */
package com.cyvetec.danmu.bubble;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.social.biz.R;
import com.cyvetec.image.impl.KKSimpleDraweeView;

public final class DanmuBubbleDefaultView_ViewBinding implements Unbinder {
  private DanmuBubbleDefaultView target;

  public DanmuBubbleDefaultView_ViewBinding(DanmuBubbleDefaultView target, View source) {
    this.target = target;

    // The icon frame is bound as a plain View with no cast, while the next two fields are cast to
    // their concrete classes; a missing id makes these lookups throw.
    target.mIconLayout = Utils.findRequiredView(source, R.id.icon_frame_layout, "field 'mIconLayout'");
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'mIcon'", KKSimpleDraweeView.class);
    target.mDanmuTv = Utils.findRequiredViewAsType(source, R.id.tv_danmu, "field 'mDanmuTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DanmuBubbleDefaultView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a repeated unbind call fails at the check above.
    this.target = null;

    target.mIconLayout = null;
    target.mIcon = null;
    target.mDanmuTv = null;
  }
}
