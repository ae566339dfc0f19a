/*
 * Fills the ten view fields of a voucher list item holder by looking up each id in the row view.
 * It fails at once when a view is missing or of an incompatible class. unbind releases all ten
 * fields and may run only once per binding.
 */
package com.cyvetec.pay.voucher.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.image.impl.KKSimpleDraweeView;

public class VoucherListAdapter$VoucherItemViewHolder_ViewBinding implements Unbinder {
  private VoucherListAdapter.VoucherItemViewHolder target;

  public VoucherListAdapter$VoucherItemViewHolder_ViewBinding(
      VoucherListAdapter.VoucherItemViewHolder target, View source) {
    this.target = target;

    target.topicCoverImg = Utils.findRequiredViewAsType(source, R.id.topic_cover_img, "field 'topicCoverImg'", KKSimpleDraweeView.class);
    target.topicTitle = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'topicTitle'", TextView.class);
    target.currentDiscount = Utils.findRequiredViewAsType(source, R.id.current_discount, "field 'currentDiscount'", TextView.class);
    target.voucherBalance = Utils.findRequiredViewAsType(source, R.id.voucher_balance, "field 'voucherBalance'", TextView.class);
    target.voucherExpireTime = Utils.findRequiredViewAsType(source, R.id.voucher_expire_time, "field 'voucherExpireTime'", TextView.class);
    // contentView, voucherHelp, itemCover and voucherCoverAround are declared as plain View, so
    // they are fetched with no class check. Every other field is cast and fails if the layout uses
    // an incompatible class.
    target.contentView = Utils.findRequiredView(source, R.id.content_layout, "field 'contentView'");
    target.voucherHelp = Utils.findRequiredView(source, R.id.voucher_help, "field 'voucherHelp'");
    target.itemCover = Utils.findRequiredView(source, R.id.item_cover, "field 'itemCover'");
    target.voucherHelpLayout = Utils.findRequiredViewAsType(source, R.id.voucher_help_layout, "field 'voucherHelpLayout'", ViewGroup.class);
    target.voucherCoverAround = Utils.findRequiredView(source, R.id.voucher_cover_around, "field 'voucherCoverAround'");
  }

  @Override
  public void unbind() {
    VoucherListAdapter.VoucherItemViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw instead of acting on an already released
    // holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topicCoverImg = null;
    target.topicTitle = null;
    target.currentDiscount = null;
    target.voucherBalance = null;
    target.voucherExpireTime = null;
    target.contentView = null;
    target.voucherHelp = null;
    target.itemCover = null;
    target.voucherHelpLayout = null;
    target.voucherCoverAround = null;
  }
}
