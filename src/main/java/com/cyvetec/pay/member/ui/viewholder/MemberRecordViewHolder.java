/*
 * Renders one MemberRecordInfo as a list row. refreshView reads the inherited item and fills the
 * bound text fields in turn: the order description, a label followed by the start and end dates,
 * the paid time, and the payment with two decimals. Optional lines for a present amount and a
 * coupon discount are shown or hidden.
 */
package com.cyvetec.pay.member.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.client.library.pay.R2;
import com.cyvetec.comic.rest.model.MemberRecordInfo;
import com.cyvetec.library.base.utils.ResourcesUtils;
import com.cyvetec.library.businessbase.util.DateUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder;

import java.text.DecimalFormat;

public class MemberRecordViewHolder extends BaseViewHolder<MemberRecordInfo> {

    @BindView(R2.id.consume_topic_name)
    TextView mTopicText;

    @BindView(R2.id.consume_comic)
    TextView mComicText;

    @BindView(R2.id.consume_date)
    TextView mDateText;

    @BindView(R2.id.consume_money)
    TextView moneyText;

    @BindView(R2.id.voucher_count)
    TextView voucherCount;

    @BindView(R2.id.couponInfo)
    TextView couponInfo;

    @BindView(R2.id.presentKKb)
    TextView presentKkb;


    @Override
    protected void refreshView() {
        mTopicText.setText(item.orderDesc);
        mComicText.setText(ResourcesUtils.getFormattedString(R.string.MemberRecordViewHolder_res_id_30_1642497487, new Object[0]) + DateUtil.formatDate(item.startTime) + "-" + DateUtil.formatDate(item.endTime));
        mDateText.setText(DateUtil.formatTime(item.paidTime));
        // The pattern gives at least one integer digit and exactly two decimals. For example, 12.5
        // becomes 12.50 and 0.3 becomes 0.30.
        DecimalFormat df = new DecimalFormat("##0.00");
        try {
            moneyText.setText("¥ " + df.format(item.payment));
        } catch (ArithmeticException ae) {
            // DecimalFormat throws ArithmeticException when rounding is needed under
            // RoundingMode.UNNECESSARY. In that case the raw value is shown instead.
            moneyText.setText("¥ " + item.payment);
        }
        // Amounts of zero or below hide the row with GONE. The row then takes no space, and a
        // reused row does not keep a stale value.
        if(item.presentRedKkb > 0){
            presentKkb.setVisibility(View.VISIBLE);
            presentKkb.setText(UIUtil.getFormattedString(R.string.current_present_kkb, item.presentRedKkb));
        }else{
            presentKkb.setVisibility(View.GONE);
        }
        if(item.couponAmount > 0){
            couponInfo.setVisibility(View.VISIBLE);
            // The coupon amount uses the same two-decimal format as the payment.
            couponInfo.setText(UIUtil.getFormattedString(R.string.member_coupon_discount, df.format(item.couponAmount)));
        }else{
            couponInfo.setVisibility(View.GONE);
        }
        voucherCount.setText(item.recrodInfo);
    }

    public MemberRecordViewHolder(ViewGroup parent) {
        super(parent, R.layout.listitem_member_record);
    }

    protected MemberRecordViewHolder() {
        super((ViewGroup) null, 0);
    }
}
