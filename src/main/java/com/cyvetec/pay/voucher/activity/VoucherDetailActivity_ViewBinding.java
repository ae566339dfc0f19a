/*
 * Connects the eleven view fields of VoucherDetailActivity to the views in its inflated layout and
 * later releases them. The constructor finds each view by id with ButterKnife's required-view
 * helpers. These throw if a view is missing or, for typed fields, is of another class. unbind
 * drops the stored target first and then nulls every field, so the activity no longer holds the
 * views. Calling unbind again fails instead of repeating the work.
 */
package com.cyvetec.pay.voucher.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;

public class VoucherDetailActivity_ViewBinding implements Unbinder {
	private VoucherDetailActivity target;

	public VoucherDetailActivity_ViewBinding(VoucherDetailActivity target, View source) {
		this.target = target;

		target.voucherBalance = Utils.findRequiredViewAsType(source, R.id.voucher_balance, "field 'voucherBalance'", TextView.class);
		target.coverLayout = Utils.findRequiredViewAsType(source, R.id.cover_layout, "field 'coverLayout'", RelativeLayout.class);
		target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", RelativeLayout.class);
		// divider is declared as a plain View, so the untyped lookup is used and no class check is
		// made.
		target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
		target.voucherTitle = Utils.findRequiredViewAsType(source, R.id.voucher_title, "field 'voucherTitle'", TextView.class);
		target.voucherRv = Utils.findRequiredViewAsType(source, R.id.voucher_rv, "field 'voucherRv'", RecyclerView.class);
		target.voucherUseLayout = Utils.findRequiredViewAsType(source, R.id.voucher_use_layout, "field 'voucherUseLayout'", TextView.class);
		target.voucherExpireTime = Utils.findRequiredViewAsType(source, R.id.voucher_expire_time, "field 'voucherExpireTime'", TextView.class);
		target.voucherConsume = Utils.findRequiredViewAsType(source, R.id.voucher_consume, "field 'voucherConsume'", TextView.class);
		target.voucherLastTips = Utils.findRequiredViewAsType(source, R.id.voucher_last_tips, "field 'voucherLastTips'", TextView.class);
		target.backCloseIc = Utils.findRequiredViewAsType(source, R.id.back_close_ic, "field 'backCloseIc'", ImageView.class);
	}

	@Override
	public void unbind() {
		VoucherDetailActivity target = this.target;
		// A second unbind finds the target already null and throws rather than clearing the fields
		// twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.voucherBalance = null;
		target.coverLayout = null;
		target.infoLayout = null;
		target.divider = null;
		target.voucherTitle = null;
		target.voucherRv = null;
		target.voucherUseLayout = null;
		target.voucherExpireTime = null;
		target.voucherConsume = null;
		target.voucherLastTips = null;
		target.backCloseIc = null;
	}
}
