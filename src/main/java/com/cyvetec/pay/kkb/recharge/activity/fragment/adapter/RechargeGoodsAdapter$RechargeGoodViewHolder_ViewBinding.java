/*
 * Binds the views of one recharge-goods list item to the fields of a
 * RechargeGoodsAdapter.RechargeGoodViewHolder and later releases them. The constructor looks up
 * each view by its resource id under the given source view and casts it to the field's declared
 * type. It stores the holder so that unbind can clear the same fields later. unbind works only
 * once: a second call finds the stored holder already cleared and throws. The holder's fields must
 * therefore be read between construction and unbind, and they are null after it.
 */
package com.cyvetec.pay.kkb.recharge.activity.fragment.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.image.impl.KKSimpleDraweeView;

public class RechargeGoodsAdapter$RechargeGoodViewHolder_ViewBinding implements Unbinder {
  private RechargeGoodsAdapter.RechargeGoodViewHolder target;

  public RechargeGoodsAdapter$RechargeGoodViewHolder_ViewBinding(
      RechargeGoodsAdapter.RechargeGoodViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so the item layout must contain every one of these ids with a view
    // of the listed type. The string names the target field, for use in a lookup failure message.
    target.mRechargeGoodsDetailView = Utils.findRequiredViewAsType(source, R.id.recharge_item_goods_detail_layout, "field 'mRechargeGoodsDetailView'", RelativeLayout.class);
    target.mRechargeGoodsView = Utils.findRequiredViewAsType(source, R.id.recharge_item_goods_layout, "field 'mRechargeGoodsView'", RelativeLayout.class);
    target.rechargeKBIcon = Utils.findRequiredViewAsType(source, R.id.recharge_item_kb_icon, "field 'rechargeKBIcon'", KKSimpleDraweeView.class);
    target.kbRechargeValue = Utils.findRequiredViewAsType(source, R.id.recharge_item_kb_recharge_value, "field 'kbRechargeValue'", TextView.class);
    target.rechargeKBRealMoney = Utils.findRequiredViewAsType(source, R.id.recharge_item_kb_real_money, "field 'rechargeKBRealMoney'", TextView.class);
    target.mNoPresentKkbText = Utils.findRequiredViewAsType(source, R.id.no_present_kkb, "field 'mNoPresentKkbText'", TextView.class);
    target.mPresentKkbText = Utils.findRequiredViewAsType(source, R.id.has_present_kkb, "field 'mPresentKkbText'", TextView.class);
    target.mPercentImage = Utils.findRequiredViewAsType(source, R.id.recharge_good_percent_image, "field 'mPercentImage'", KKSimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    RechargeGoodsAdapter.RechargeGoodViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored reference is dropped before the fields are cleared, so any later unbind call is
    // caught by the check above.
    this.target = null;

    target.mRechargeGoodsDetailView = null;
    target.mRechargeGoodsView = null;
    target.rechargeKBIcon = null;
    target.kbRechargeValue = null;
    target.rechargeKBRealMoney = null;
    target.mNoPresentKkbText = null;
    target.mPresentKkbText = null;
    target.mPercentImage = null;
  }
}
