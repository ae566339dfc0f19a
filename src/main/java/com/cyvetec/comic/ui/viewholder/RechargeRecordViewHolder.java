/*
 * Shows one recharge record. bindData casts the holder's untyped data to RechargeInfo and writes
 * its pay source, pay-time text and formatted fee into three text views. ViewHolderManager creates
 * it for the RechargeRecord type without giving it an adapter.
 */
package com.cyvetec.comic.ui.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dordero.asia.fareast.R;
import com.cyvetec.comic.rest.model.RechargeInfo;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder;

public class RechargeRecordViewHolder extends BaseViewHolder {

    @BindView(R.id.recharge_from)
    TextView mRechargeFrom;
    @BindView(R.id.recharge_date)
    TextView mDateText;
    @BindView(R.id.recharge_money)
    TextView moneyText;

    public RechargeRecordViewHolder(ViewGroup parent) {
        super(parent, R.layout.recharge_detail_item);
    }

    @Override
    protected void bindData() {
        // The class extends the raw BaseViewHolder, so this cast is unchecked. Any item that is
        // not a RechargeInfo fails here with ClassCastException.
        RechargeInfo rechargeInfo = (RechargeInfo) data;
        mRechargeFrom.setText(rechargeInfo.getPaySource());
        mDateText.setText(rechargeInfo.getPayAtInfo());
        // The fee is inserted into the recharge_detail_item_kkb string resource rather than shown
        // as a raw value.
        String money = UIUtil.getFormattedString(R.string.recharge_detail_item_kkb, rechargeInfo.getRechargeFee());
        moneyText.setText(money);
    }
}
