/*
 * Links RechargeRecordViewHolder's three text fields to the views with matching ids in a given
 * item view, and clears them again in unbind.
 */
package com.cyvetec.comic.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dordero.asia.fareast.R;

public class RechargeRecordViewHolder_ViewBinding implements Unbinder {
  private RechargeRecordViewHolder target;

  public RechargeRecordViewHolder_ViewBinding(RechargeRecordViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view that is not a TextView, throws at once with the field named in the
    // message.
    target.mRechargeFrom = Utils.findRequiredViewAsType(source, R.id.recharge_from, "field 'mRechargeFrom'", TextView.class);
    target.mDateText = Utils.findRequiredViewAsType(source, R.id.recharge_date, "field 'mDateText'", TextView.class);
    target.moneyText = Utils.findRequiredViewAsType(source, R.id.recharge_money, "field 'moneyText'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeRecordViewHolder target = this.target;
    // Only the first unbind succeeds. Later calls throw IllegalStateException because target has
    // already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRechargeFrom = null;
    target.mDateText = null;
    target.moneyText = null;
  }
}
