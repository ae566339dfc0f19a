/*
 * Finds the used_title TextView in the header row's view and stores it in the holder's textView
 * field, failing if it is absent or not a TextView. unbind nulls that field once; a second unbind
 * throws IllegalStateException.
 */
package com.cyvetec.pay.voucher.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;

public class VoucherListAdapter$VoucherHeaderViewHolder_ViewBinding implements Unbinder {
  private VoucherListAdapter.VoucherHeaderViewHolder target;

  public VoucherListAdapter$VoucherHeaderViewHolder_ViewBinding(
      VoucherListAdapter.VoucherHeaderViewHolder target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.used_title, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    VoucherListAdapter.VoucherHeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
