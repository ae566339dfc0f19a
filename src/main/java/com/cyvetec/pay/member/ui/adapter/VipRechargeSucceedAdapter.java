/*
 * Shows a flat list of VipRechargeSuccess entries, one VipRechargeSucceedViewHolder row for each.
 * setSuccessList swaps in a whole new list and refreshes the view; getItemCount counts it through
 * Utility.size, and onBindViewHolder takes entries straight from the list by position.
 */
package com.cyvetec.pay.member.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.library.businessbase.util.Utility;
import com.cyvetec.library.ui.holder.ViewHolderUtils;
import com.cyvetec.pay.member.model.VipRechargeSuccess;
import com.cyvetec.pay.member.ui.viewholder.VipRechargeSucceedViewHolder;

import java.util.List;

public class VipRechargeSucceedAdapter extends RecyclerView.Adapter {

    /**
     * Kept as given and not copied; changes made to it elsewhere appear only after another
     * setSuccessList call or a notify.
     */
    private List<VipRechargeSuccess> successList;

    public void setSuccessList(List<VipRechargeSuccess> successList) {
        this.successList = successList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VipRechargeSucceedViewHolder(
                ViewHolderUtils.inflate(parent, R.layout.list_item_vip_recharge_succeed)
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((VipRechargeSucceedViewHolder) holder).bind(successList.get(position));
    }

    @Override
    public int getItemCount() {
        return Utility.size(successList);
    }
}
