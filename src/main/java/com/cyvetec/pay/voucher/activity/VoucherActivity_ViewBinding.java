/*
 * Connects VoucherActivity's five view fields to the views in its inflated layout and releases
 * them again. The constructor uses ButterKnife's required-view helpers, which throw if an id is
 * missing or, for typed fields, the view has another class. unbind clears the stored target first
 * and then nulls each field.
 */
package com.cyvetec.pay.voucher.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.library.ui.view.KKPullToLoadLayout;

public class VoucherActivity_ViewBinding implements Unbinder {
	private VoucherActivity target;

	public VoucherActivity_ViewBinding(VoucherActivity target, View source) {
		this.target = target;

		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", KKPullToLoadLayout.class);
		target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
		target.backCloseIc = Utils.findRequiredViewAsType(source, R.id.back_close_ic, "field 'backCloseIc'", ImageView.class);
		target.voucherHelpLayout = Utils.findRequiredView(source, R.id.icon_help, "field 'voucherHelpLayout'");
	}

	@Override
	public void unbind() {
		VoucherActivity target = this.target;
		// A second unbind finds the target already null and throws instead of clearing twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.swipeRefreshLayout = null;
		target.emptyView = null;
		target.backCloseIc = null;
		target.voucherHelpLayout = null;
	}
}
