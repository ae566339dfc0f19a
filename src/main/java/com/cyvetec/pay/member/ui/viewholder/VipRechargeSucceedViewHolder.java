/*
 * Shows one privilege entry in the list displayed after a VIP purchase succeeds: the constructor
 * binds the image, title and description views, and bind fills them from a VipRechargeSuccess
 * item.
 */
package com.cyvetec.pay.member.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.pay.member.model.VipRechargeSuccess;

/**
 *
 * 会员专区-购买vip成功的特权列表
 */

public class VipRechargeSucceedViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.vip_recharge_success_itemList_image)
    KKSimpleDraweeView vipRechargeSuccessItemListImage;

    @BindView(R.id.vip_recharge_success_itemList_title)
    TextView vipRechargeSuccessItemListTitle;

    @BindView(R.id.vip_recharge_success_itemList_desc)
    TextView vipRechargeSuccessItemListDesc;

    public VipRechargeSucceedViewHolder(View itemView) {
        super(itemView);
        // This holder extends the plain RecyclerView.ViewHolder, so it binds its own fields here
        // before bind can use them.
        ButterKnife.bind(this, itemView);
    }

    public void bind(VipRechargeSuccess itemDate){
        vipRechargeSuccessItemListTitle.setText(itemDate.getMessage());
        vipRechargeSuccessItemListDesc.setText(itemDate.getDetail());
        // The image is loaded through Fresco from the item's URI into the drawee view.
        FrescoImageHelper.create().load(itemDate.getUri()).into(vipRechargeSuccessItemListImage);

    }
}
