/*
 * Shows one voucher passed in as a Parcelable extra and lets the user jump to its topic. start
 * stores the voucher under intent_voucher, and bindVoucher reads it back to fill the balance,
 * expiry, consumption, last-use tips and discount list. Types 2 and 3 get the used-up or expired
 * label, a disabled-looking button and a flag passed to the discount adapter; any other type gets
 * a usable button. onClick reads the same voucher field, so it relies on bindVoucher having run.
 */
package com.cyvetec.pay.voucher.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.pay.R;
import com.cyvetec.client.library.pay.R2;
import com.cyvetec.comic.librarybusinesscomicbase.tracker.ReadTopicModel;
import com.cyvetec.comic.rest.model.VoucherModel;
import com.cyvetec.library.businessbase.ui.GestureBaseActivity;
import com.cyvetec.library.businessbase.util.DateUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.modularization.provider.IKKNavService;
import com.cyvetec.pay.voucher.adapter.VoucherDetailAdapter;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class VoucherDetailActivity extends GestureBaseActivity implements View.OnClickListener {

    @BindView(R2.id.voucher_balance) TextView voucherBalance;
    @BindView(R2.id.cover_layout) RelativeLayout coverLayout;
    @BindView(R2.id.info_layout) RelativeLayout infoLayout;
    @BindView(R2.id.divider) View divider;
    @BindView(R2.id.voucher_title) TextView voucherTitle;
    @BindView(R2.id.voucher_rv) RecyclerView voucherRv;
    @BindView(R2.id.voucher_use_layout) TextView voucherUseLayout;
    @BindView(R2.id.voucher_expire_time) TextView voucherExpireTime;
    @BindView(R2.id.voucher_consume) TextView voucherConsume;
    @BindView(R2.id.voucher_last_tips) TextView voucherLastTips;
    @BindView(R2.id.back_close_ic) ImageView backCloseIc;

    private VoucherModel voucher;

    /**
     * The extra key must match the one read in bindVoucher.
     */
    public static void start(Context context, VoucherModel voucher) {
        Intent intent = new Intent(context, VoucherDetailActivity.class);
        intent.putExtra("intent_voucher", voucher);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_voucher_detail);
        ButterKnife.bind(this);
        bindVoucher();
    }

    private void bindVoucher() {
        voucher = getIntent().getParcelableExtra("intent_voucher");
        // With no voucher the method stops before setting any text or click listener, so the
        // layout keeps its defaults and onClick is never reached with a null voucher.
        if (voucher == null) {
            return;
        }

        // Concatenating with an empty string turns the total into text for setText.
        voucherBalance.setText(voucher.getVoucherTotal() + "");
        // Expiry is compared with the current time in milliseconds. A past expiry switches to the
        // expired wording, and only type 3 also gets the warning icon.
        if (voucher.getExpireTime() < System.currentTimeMillis()) {
            if (voucher.getType() == 3) {
                // 增加icon
                Drawable drawable = getResources().getDrawable(R.drawable.ic_voucher_expire_warn);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without this the icon is not shown.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                voucherExpireTime.setCompoundDrawables(drawable, null, null, null);
            }
            voucherExpireTime.setText(UIUtil.formatString(R.string.voucher_detail_expired, DateUtil.formatDate(voucher.getExpireTime())));
        } else {
            voucherExpireTime.setText(UIUtil.formatString(R.string.voucher_detail_expire_time, DateUtil.formatDate(voucher.getExpireTime())));
        }

        // Types 2 and 3 share the disabled button style, and only type 2 gets the warning icon on
        // the consumption line; the consumption text is the same in both branches.
        if (voucher.getType() == 2 ||voucher.getType() == 3) {
            if (voucher.getType() == 2) {
                // 增加icon
                Drawable drawable = getResources().getDrawable(R.drawable.ic_voucher_expire_warn);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                voucherConsume.setCompoundDrawables(drawable, null, null, null);
            }
            voucherConsume.setText(UIUtil.formatString(R.string.voucher_consume_count, voucher.getVoucherConsume()));
            voucherUseLayout.setSelected(true);
            voucherUseLayout.setBackgroundResource(R.drawable.bg_voucher_used);
            voucherUseLayout.setClickable(false);
            if (voucher.getType() == 2) {
                voucherUseLayout.setText(UIUtil.getString(R.string.voucher_used_up));
            } else if (voucher.getType() == 3){
                voucherUseLayout.setText(UIUtil.getString(R.string.voucher_expire));
            }

        } else {
            voucherConsume.setText(UIUtil.formatString(R.string.voucher_consume_count, voucher.getVoucherConsume()));
            voucherUseLayout.setBackgroundResource(R.drawable.bg_voucher_can_use);
            voucherUseLayout.setSelected(false);
            voucherUseLayout.setClickable(true);
            voucherUseLayout.setText(UIUtil.getString(R.string.voucher_use_right_now));
        }

        // Tips show only when both values are positive; for example, newest count 3 with discount
        // 0 hides them. INVISIBLE rather than GONE keeps their space in the layout.
        if (voucher.getVoucherLastModel() != null
                && voucher.getVoucherLastModel().getNewestCount() > 0
                && voucher.getVoucherLastModel().getDiscount() > 0) {
            voucherLastTips.setVisibility(View.VISIBLE);
            voucherLastTips.setText(UIUtil.formatString(R.string.voucher_last_use_tips, voucher.getVoucherLastModel().getNewestCount(), voucher.getVoucherLastModel().getDiscount()));
        } else {
            voucherLastTips.setVisibility(View.INVISIBLE);
        }

        voucherRv.setLayoutManager(new LinearLayoutManager(this));
        // The third argument is true exactly for types 2 and 3.
        voucherRv.setAdapter(new VoucherDetailAdapter(this, voucher.getVoucherDiscountModels(), voucher.getType()==3 || voucher.getType() == 2));
        backCloseIc.setOnClickListener(this);
        // Setting a listener makes a view clickable again, so the setClickable(false) above does
        // not block taps; onClick checks the type instead.
        voucherUseLayout.setOnClickListener(this);

    }

    /**
     * A true result from TeenageAspect.isClickAllowed drops the click before tracking; otherwise
     * handling is wrapped in the tracker's before and after calls.
     */
    @Override public void onClick(View v) {
        if (TeenageAspect.isClickAllowed(v)) {
            return;
        }
        TrackAspect.onViewClickBefore(v);
        int id = v.getId();
        if (id == R.id.back_close_ic) {
            finish();

        } else if (id == R.id.voucher_use_layout) {
            // The after-tracking call runs before this early return so that each before call stays
            // matched.
            if (voucher != null && (voucher.getType() == 2 || voucher.getType() == 3)) {
                // 用完或过期了不能点
                TrackAspect.onViewClickAfter(v);
                return;
            }
            // The page name is recorded before navigating. Nothing opens when the navigation
            // service lookup returns null.
            trackPageView();
            IKKNavService service = ARouter.getInstance().navigation(IKKNavService.class);
            if (service != null) {
                service.openTopicWithPage(this, voucher.getTopicId(), -1, 21);
            }
        }
        TrackAspect.onViewClickAfter(v);
    }

    private void trackPageView() {
        ReadTopicModel.create().triggerPage("VoucherList");
    }
}
