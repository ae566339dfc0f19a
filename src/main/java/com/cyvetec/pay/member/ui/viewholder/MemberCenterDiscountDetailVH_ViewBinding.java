/*
 * Looks up five views of a MemberCenterDiscountDetailVH by id under the source view and assigns
 * them to its fields. Unbind nulls the same fields once, so the holder drops its view references.
 */
package com.cyvetec.pay.member.ui.viewholder;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.library.ui.KKTextView;

public final class MemberCenterDiscountDetailVH_ViewBinding implements Unbinder {
  private MemberCenterDiscountDetailVH target;

  public MemberCenterDiscountDetailVH_ViewBinding(MemberCenterDiscountDetailVH target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so a layout missing any of these ids cannot be bound.
    target.layout = Utils.findRequiredViewAsType(source, R.id.discountDetailLayout, "field 'layout'", ConstraintLayout.class);
    target.discountText = Utils.findRequiredViewAsType(source, R.id.discountText, "field 'discountText'", KKTextView.class);
    target.useTips = Utils.findRequiredViewAsType(source, R.id.useTips, "field 'useTips'", KKTextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", KKTextView.class);
    target.iconText = Utils.findRequiredViewAsType(source, R.id.iconText, "field 'iconText'", KKTextView.class);
  }

  @Override
  public void unbind() {
    MemberCenterDiscountDetailVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled before the fields so that a repeated unbind hits the check above.
    this.target = null;

    target.layout = null;
    target.discountText = null;
    target.useTips = null;
    target.button = null;
    target.iconText = null;
  }
}
