/*
 * Looks up RechargeVipButtonVHNew's button text and tips views by id in the source view, casting
 * each to TextView, and nulls them on unbind; a missing id fails with the field's name.
 */
package com.cyvetec.pay.member.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;

public final class RechargeVipButtonVHNew_ViewBinding implements Unbinder {
  private RechargeVipButtonVHNew target;

  public RechargeVipButtonVHNew_ViewBinding(RechargeVipButtonVHNew target, View source) {
    this.target = target;

    target.buttonText = Utils.findRequiredViewAsType(source, R.id.buttonText, "field 'buttonText'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeVipButtonVHNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw rather than silently pass.
    this.target = null;

    target.buttonText = null;
    target.tips = null;
  }
}
