/*
 * Binds the nested RecyclerView of the goods row in RechargeGoodsDetailAdapter. It assigns the
 * view to the holder at construction and clears it on unbind, which may be called only once.
 */
package com.cyvetec.pay.kkb.recharge.activity.fragment.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.client.library.pay.R;

public class RechargeGoodsDetailAdapter$RechargeGoodsViewHolder_ViewBinding implements Unbinder {
  private RechargeGoodsDetailAdapter.RechargeGoodsViewHolder target;

  public RechargeGoodsDetailAdapter$RechargeGoodsViewHolder_ViewBinding(
      RechargeGoodsDetailAdapter.RechargeGoodsViewHolder target, View source) {
    this.target = target;

    // The row layout must contain this id as a RecyclerView. setupRecycler later installs a grid
    // and an adapter on it.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recharge_center_goods_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RechargeGoodsDetailAdapter.RechargeGoodsViewHolder target = this.target;
    // A second unbind finds the target already dropped and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
