/*
 * Binds the description TextView of the recharge-type row in RechargeGoodsDetailAdapter. The
 * constructor assigns the view to the holder. unbind nulls it and throws on a repeated call.
 */
package com.cyvetec.pay.kkb.recharge.activity.fragment.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;

public class RechargeGoodsDetailAdapter$RechargeTypeDescViewHolder_ViewBinding implements Unbinder {
  private RechargeGoodsDetailAdapter.RechargeTypeDescViewHolder target;

  public RechargeGoodsDetailAdapter$RechargeTypeDescViewHolder_ViewBinding(
      RechargeGoodsDetailAdapter.RechargeTypeDescViewHolder target, View source) {
    this.target = target;

    // The description row layout must contain this id as a TextView, or the required lookup fails.
    target.rechargeTypeDescView = Utils.findRequiredViewAsType(source, R.id.recharge_type_desc_view, "field 'rechargeTypeDescView'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeGoodsDetailAdapter.RechargeTypeDescViewHolder target = this.target;
    // The target is dropped before the field is cleared, so a repeat call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rechargeTypeDescView = null;
  }
}
