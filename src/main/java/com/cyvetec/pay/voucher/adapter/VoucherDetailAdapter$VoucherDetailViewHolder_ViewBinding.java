/*
 * Looks up the five row views of a voucher-detail item in the source view and assigns them to the
 * holder's fields. It fails at once if an id is missing or the view has the wrong class. unbind
 * clears the same fields and works once per binding.
 */
package com.cyvetec.pay.voucher.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;

public class VoucherDetailAdapter$VoucherDetailViewHolder_ViewBinding implements Unbinder {
  private VoucherDetailAdapter.VoucherDetailViewHolder target;

  public VoucherDetailAdapter$VoucherDetailViewHolder_ViewBinding(
      VoucherDetailAdapter.VoucherDetailViewHolder target, View source) {
    this.target = target;

    // The discount_tv view goes into the field named discountLayout, as a TextView.
    target.discountLayout = Utils.findRequiredViewAsType(source, R.id.discount_tv, "field 'discountLayout'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.useTv = Utils.findRequiredViewAsType(source, R.id.used_tv, "field 'useTv'", TextView.class);
    target.lastTv = Utils.findRequiredViewAsType(source, R.id.last_tv, "field 'lastTv'", TextView.class);
    target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VoucherDetailAdapter.VoucherDetailViewHolder target = this.target;
    // Nulling target before clearing the fields makes a second unbind throw rather than repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discountLayout = null;
    target.progressBar = null;
    target.useTv = null;
    target.lastTv = null;
    target.rightLayout = null;
  }
}
