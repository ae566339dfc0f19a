/*
 * Assigns RechargeVipButtonVH's left and right text views from the source view by id, casting each
 * to TextView, and clears both on unbind; an id missing from the layout fails with the field's
 * name.
 */
package com.cyvetec.pay.member.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;

public final class RechargeVipButtonVH_ViewBinding implements Unbinder {
  private RechargeVipButtonVH target;

  public RechargeVipButtonVH_ViewBinding(RechargeVipButtonVH target, View source) {
    this.target = target;

    target.leftText = Utils.findRequiredViewAsType(source, R.id.leftText, "field 'leftText'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.rightText, "field 'rightText'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeVipButtonVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // From here on a repeated unbind call finds target null and throws.
    this.target = null;

    target.leftText = null;
    target.rightText = null;
  }
}
