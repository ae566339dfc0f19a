/*
 * Lays out the currency purchase entry as exactly two rows from one shared Recharge model. The
 * first row is a nested grid of goods, and the second is a text describing the recharge type.
 * setRecharge stores the model and refreshes both rows. Each bind of the first row builds a fresh
 * RechargeGoodsAdapter and hands it the same model, so the nested grid follows whatever model is
 * stored when that bind happens.
 */
package com.cyvetec.pay.kkb.recharge.activity.fragment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.client.library.pay.R2;
import com.cyvetec.comic.rest.model.Recharge;

/**
 * 购买漫币入口的商品、类型列表数据适配器
 */
public class RechargeGoodsDetailAdapter extends RecyclerView.Adapter {

    /**
     * Shared by both holders; it may be null until setRecharge is called.
     */
    private Recharge recharge;

    private Context context;

    class RechargeGoodsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.recharge_center_goods_view)
        RecyclerView recyclerView;


        public RechargeGoodsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A new inner adapter and a new layout manager are created on every bind. The grid has 3
         * columns, so for example 7 goods fill rows of 3, 3 and 1. A null model still reaches the
         * inner adapter, which then shows no items.
         */
        public void setupRecycler() {
            RechargeGoodsAdapter adapter = new RechargeGoodsAdapter(context);
            recyclerView.setHasFixedSize(false);
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);

            //设置数据
            adapter.setRecharge(recharge);
        }
    }

    class RechargeTypeDescViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.recharge_type_desc_view)
        TextView rechargeTypeDescView;

        public RechargeTypeDescViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * With no model, or with an empty description, the text view keeps whatever it showed
         * before.
         */
        public void bindDesc() {
            if (recharge == null) {
                return;
            }

            if (!TextUtils.isEmpty(recharge.getRechargeTypeDesc())) {
                rechargeTypeDescView.setText(recharge.getRechargeTypeDesc());
            }

        }
    }


    public RechargeGoodsDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is the goods grid and 1 is the description. Any other type falls through to
        // a description row as well.
        switch (viewType) {
            case 0:
                return new RechargeGoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_recharge_goods_desc, parent, false));
            case 1:
                return new RechargeTypeDescViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_recharge_type_desc, parent, false));
            default:
                break;
        }
        return new RechargeTypeDescViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_recharge_type_desc, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by position through getItemViewType, which matches the type used
        // when this holder was created, so the casts hold.
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                RechargeGoodsViewHolder goodsViewHolder = (RechargeGoodsViewHolder) holder;
                goodsViewHolder.setupRecycler();
                break;
            case 1:
                RechargeTypeDescViewHolder typeDescViewHolder = (RechargeTypeDescViewHolder)holder;
                typeDescViewHolder.bindDesc();
                break;
            default:
                break;
        }

    }

    /**
     * 设置实体对象
     * @param recharge
     */
    public void setRecharge(Recharge recharge) {
        // Only the reference is stored. Both rows are redrawn, and the goods row rebuilds its
        // inner adapter.
        this.recharge = recharge;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 2 and does not depend on the model, so both rows exist even when
        // no data is set.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to the goods grid, and every other position maps to the description row.
        return position == 0 ? 0 : 1;
    }
}
