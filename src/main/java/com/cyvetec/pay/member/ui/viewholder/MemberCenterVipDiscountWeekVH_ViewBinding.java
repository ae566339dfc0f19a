/*
 * Wires the title and subtitle texts, the discountWeekLayout container and the two side icons of a
 * MemberCenterVipDiscountWeekVH to views found by id under the source view. Unbind releases all
 * five.
 */
package com.cyvetec.pay.member.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.library.ui.KKTextView;

public final class MemberCenterVipDiscountWeekVH_ViewBinding implements Unbinder {
  private MemberCenterVipDiscountWeekVH target;

  public MemberCenterVipDiscountWeekVH_ViewBinding(MemberCenterVipDiscountWeekVH target,
      View source) {
    this.target = target;

    // Lookups run in this order and stop at the first missing or mistyped view, which leaves the
    // later fields unset.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", KKTextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.subTitle, "field 'subTitle'", KKTextView.class);
    target.discountWeekLayout = Utils.findRequiredViewAsType(source, R.id.discountWeekLayout, "field 'discountWeekLayout'", ConstraintLayout.class);
    target.leftIcon = Utils.findRequiredViewAsType(source, R.id.leftIcon, "field 'leftIcon'", ImageView.class);
    target.rightIcon = Utils.findRequiredViewAsType(source, R.id.rightIcon, "field 'rightIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    MemberCenterVipDiscountWeekVH target = this.target;
    // The binding is single-use: after one unbind the target is gone, and any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subTitle = null;
    target.discountWeekLayout = null;
    target.leftIcon = null;
    target.rightIcon = null;
  }
}
