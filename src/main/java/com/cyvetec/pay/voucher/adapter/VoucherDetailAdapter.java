/*
 * Shows the discount tiers of one voucher as RecyclerView rows, one per VoucherDiscountModel, all
 * inflated from the same row layout. The list and an isUsed flag are fixed at construction. Each
 * bind writes the tier's discount text. It then uses the tier's remaining and total counts to
 * choose which of the remaining-times label, the used label and the progress bar are visible, and
 * which background the right-hand area gets.
 */
package com.cyvetec.pay.voucher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.client.library.pay.R2;
import com.cyvetec.comic.rest.model.VoucherDiscountModel;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.Utility;

import java.util.List;

public class VoucherDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<VoucherDiscountModel> discounts;
    /**
     * When true, tiers that still have remaining uses are drawn in grey with no progress bar,
     * however many remain.
     */
    private boolean isUsed;

    public VoucherDetailAdapter(Context context, List<VoucherDiscountModel> discounts, boolean isUsed) {
        this.context = context;
        this.discounts = discounts;
        this.isUsed = isUsed;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VoucherDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.listitem_voucher_detail, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((VoucherDetailViewHolder) viewHolder).bindModel(discounts.get(i));
    }

    @Override
    public int getItemCount() {
        return Utility.getSize(discounts);
    }

    public class VoucherDetailViewHolder extends RecyclerView.ViewHolder {
        @BindView(R2.id.discount_tv)
        TextView discountLayout;
        @BindView(R2.id.progress_bar)
        ProgressBar progressBar;
        @BindView(R2.id.used_tv)
        TextView useTv;
        @BindView(R2.id.last_tv)
        TextView lastTv;
        @BindView(R2.id.right_layout)
        FrameLayout rightLayout;

        public VoucherDetailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindModel(VoucherDiscountModel model) {
            // A null model leaves the recycled row showing whatever it showed before.
            if (model == null) {
                return;
            }
            discountLayout.setText(UIUtil.getFormattedString(R.string.voucher_discount, model.getDiscount()));
            // A remaining count above zero shows the remaining-times label; zero or less shows the
            // used label and hides the bar. Views are recycled, so each branch sets the visibility
            // of every view it relies on.
            if (model.getLastCount() > 0) {
                useTv.setVisibility(View.GONE);
                lastTv.setVisibility(View.VISIBLE);
                if (isUsed) {
                    lastTv.setTextColor(UIUtil.getColorById(R.color.color_CECECE));
                    progressBar.setVisibility(View.GONE);
                    rightLayout.setBackgroundResource(R.drawable.bg_explanation_gray_right);
                } else {
                    lastTv.setTextColor(UIUtil.getColorById(R.color.color_G0));
                    // An untouched tier gets the full yellow background and no bar. Otherwise the
                    // bar's max is the total and its progress is the remaining count, so total 5
                    // with 3 left fills it to 3/5.
                    if (model.getLastCount() == model.getTotalCount()) {
                        rightLayout.setBackgroundResource(R.drawable.bg_explanation_yellow_full);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        rightLayout.setBackgroundResource(R.drawable.bg_explanation_gray_right);
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setMax(model.getTotalCount());
                        progressBar.setProgress(model.getLastCount());
                    }
                }
                lastTv.setText(UIUtil.getFormattedString(R.string.voucher_last_times, model.getLastCount()));
            } else {
                progressBar.setVisibility(View.GONE);
                useTv.setVisibility(View.VISIBLE);
                lastTv.setVisibility(View.GONE);
            }
        }
    }
}
