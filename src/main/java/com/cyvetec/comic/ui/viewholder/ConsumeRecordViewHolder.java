/*
 * A consumption-record row. refreshView copies the bound ConsumeInfo into consumeInfo and fills
 * the product title, order description, product type, date, amount and discount text. onClick
 * opens ConsumeRecordComicListFragment for that record when the description is tapped, so
 * refreshView must run before a click can do anything.
 */
package com.cyvetec.comic.ui.viewholder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.dordero.asia.fareast.R;
import com.cyvetec.comic.rest.model.ConsumeInfo;
import com.cyvetec.comic.rest.model.ConsumeProduct;
import com.cyvetec.library.arch.base.BaseActivity;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.libraryrecycler.commonlist.BaseViewHolder;
import com.cyvetec.pay.kkb.wallet.record.consume.detail.comic.fragment.ConsumeRecordComicListFragment;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class ConsumeRecordViewHolder extends BaseViewHolder<ConsumeInfo> implements View.OnClickListener {
    @BindView(R.id.consume_topic_name)
    TextView mTopicText;
    @BindView(R.id.consume_comic)
    TextView mComicText;
    @BindView(R.id.consume_date)
    TextView mDateText;
    @BindView(R.id.consume_type)
    TextView mConsumeTypeText;
    @BindView(R.id.consume_money)
    TextView moneyText;
    @BindView(R.id.voucher_count)
    TextView voucherCount;

    /**
     * Copy of data taken in refreshView; the click handler reads this copy, so it always reflects
     * the last bind.
     */
    private ConsumeInfo consumeInfo;

    public ConsumeRecordViewHolder(ViewGroup parent) {
        super(parent, R.layout.consume_record_item);
        // The listener is set once, but refreshView decides per record whether the description is
        // clickable.
        mComicText.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        consumeInfo = data;
        if (consumeInfo == null) return;

        ConsumeProduct product = consumeInfo.getConsumeProduct();
        // A record without a product returns here, leaving every view with its previous content.
        if (product == null) return;

        // Trade types 0 and 4 show the description and the product type. Type 1 hides both with
        // INVISIBLE, which keeps their space. Any other value leaves both views as they were.
        switch (consumeInfo.getTradeType()) {
            case 0:
            case 4:
                mComicText.setText(consumeInfo.getOrderDesc());
                mComicText.setVisibility(View.VISIBLE);

                // Product type 2 gets a trailing icon and becomes clickable. Bounds are set first
                // because setCompoundDrawables, unlike the WithIntrinsicBounds variant, uses the
                // drawable's own bounds. Other product types clear the icon and clickability so
                // that a recycled row does not keep them.
                if (product.getProductType() == 2) {
                    Drawable drawable = UIUtil.getDrawableById(R.drawable.ic_group_profile_contribution_help);
                    if (drawable != null) {
                        drawable.setBounds(0, 0,
                                drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    }
                    mComicText.setClickable(true);
                    mComicText.setCompoundDrawablePadding(UIUtil.dpToPx(2.0F));
                    mComicText.setCompoundDrawables(null, null, drawable, null);
                } else {
                    mComicText.setClickable(false);
                    mComicText.setCompoundDrawables(null, null, null, null);
                }

                mConsumeTypeText.setVisibility(View.VISIBLE);
                mConsumeTypeText.setText(product.getProductTypeInfo());
                break;
            case 1:
                mComicText.setClickable(false);
                mComicText.setVisibility(View.INVISIBLE);

                mConsumeTypeText.setVisibility(View.INVISIBLE);
                break;
        }

        mTopicText.setText(product.getProductTitle());
        mDateText.setText(consumeInfo.getPayAtInfo());
        moneyText.setText(UIUtil.getFormattedString(R.string.consume_money_record_kkb, consumeInfo.getConsumeFee()));
        // The voucher line is GONE when the discount info is null or empty, so it takes no space.
        voucherCount.setVisibility(TextUtils.isEmpty(consumeInfo.getDiscountInfo())? View.GONE : View.VISIBLE);
        voucherCount.setText(consumeInfo.getDiscountInfo());
    }

    @Override
    public void onClick(View v) {
        // When TeenageAspect.isClickAllowed returns true, the click is dropped before any tracking
        // call.
        if (TeenageAspect.isClickAllowed(v)) {
            return;
        }
        TrackAspect.onViewClickBefore(v);

        // Only the description view opens the list. The fragment gets the stored record and is
        // shown only when the context is a BaseActivity; with any other context nothing opens.
        if (v.getId() == R.id.consume_comic) {
            ConsumeRecordComicListFragment fragment = new ConsumeRecordComicListFragment();
            fragment.setConsumeInfo(consumeInfo);
            if(context instanceof BaseActivity){
                fragment.show((BaseActivity) context);
            }
        }

        TrackAspect.onViewClickAfter(v);
    }
}
