/*
 * Shows a full-screen overlay that presents a recharge good and can re-trigger its payment.
 * Callers pass a MemberRechargeGood through setRechargeInfo, which fills the title, the
 * highlighted bonus text and the price tip. They can also pass a RechargeGood through setFindGood.
 * show attaches the overlay to a given container and tracks a member-center visit, using the same
 * source tag that confirm later writes. dismiss detaches the overlay from that remembered
 * container. Confirming dismisses the overlay and, when a good was set, posts a
 * RetryVipGoodPayEvent on the default EventBus for its listeners to handle.
 */
package com.cyvetec.comic.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvetec.client.library.pay.R;
import com.cyvetec.client.library.pay.util.KKPayPreferenceUtil;
import com.cyvetec.comic.launch.LaunchMemberCenter;
import com.cyvetec.comic.rest.model.MemberRechargeGood;
import com.cyvetec.comic.rest.model.RechargeGood;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.pay.comic.event.RetryVipGoodPayEvent;
import com.cyvetec.pay.member.present.MemberDataContainer;
import com.cyvetec.pay.member.track.MemberTrack;
import com.cyvetec.pay.tripartie.param.MemberCenterTrackParam;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

import org.greenrobot.eventbus.EventBus;

public class MemberRechargeLeaveView extends RelativeLayout implements View.OnClickListener {

    private ImageView closeButton;

    private TextView okButton;

    private TextView titleView;

    private TextView contentView;

    private TextView tipView;

    /**
     * Source of all shown texts; it is only ever replaced by a non-null value.
     */
    private MemberRechargeGood rechargeGood;

    /**
     * Good sent with the retry event on confirm; while null, confirm only closes the overlay.
     */
    private RechargeGood findGood;

    /**
     * Container passed to show, kept so dismiss can remove this view from it.
     */
    private ViewGroup parentView;

    public MemberRechargeLeaveView(Context context) {
        this(context, null);
    }

    public MemberRechargeLeaveView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MemberRechargeLeaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.tip_vip_recharge_leave_view_a, this);
        // A clickable overlay consumes taps, so views beneath it do not receive them while it is
        // shown.
        setClickable(true);
        closeButton = (ImageView) findViewById(R.id.vip_recharge_leave_close);
        okButton = (TextView) findViewById(R.id.vip_recharge_leave_ok);
        titleView = (TextView) findViewById(R.id.vip_recharge_leave_title);
        contentView = (TextView) findViewById(R.id.vip_recharge_leave_content);
        tipView = (TextView) findViewById(R.id.vip_recharge_leave_tip);

        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When TeenageAspect.isClickAllowed returns true, the click is dropped before any tracking
        // or handling runs.
        if (TeenageAspect.isClickAllowed(v)){
            return;
        }
        TrackAspect.onViewClickBefore(v);
        int id = v.getId();
        if (id == R.id.vip_recharge_leave_ok) {
            // The overlay is removed before the event is posted, so a listener that runs
            // synchronously already sees it detached.
            dismiss();
            if (findGood != null){
                // The shared track data and its pay param may each be null, so the source tag is
                // set only when both exist; it is the same tag used for the visit tracked in show.
                if (MemberDataContainer.INSTANCE.getTrackData() != null && MemberDataContainer.INSTANCE.getTrackData().getPayTrackParam() != null) {
                    MemberDataContainer.INSTANCE.getTrackData().getPayTrackParam().setSourceTag("首次购买弹窗");
                }
                EventBus.getDefault().post(new RetryVipGoodPayEvent(findGood, 1));
            }
        } else if (id == R.id.vip_recharge_leave_close) {
            dismiss();
        }
        TrackAspect.onViewClickAfter(v);
    }

    /**
     * Rebuilds every text from rechargeGood and does nothing until setRechargeInfo has supplied
     * one. The content line uses one of four strings, chosen by which bonuses are positive, and
     * colours the numbers by fixed character offsets into the formatted string.
     */
    public void refreshView() {
        if (rechargeGood != null) {
            titleView.setText(rechargeGood.getTitle());
            int daysGiving = rechargeGood.getDaysGiving();
            int kkbGiving = rechargeGood.getKkbGiving();
            if (kkbGiving > 0 && daysGiving > 0) {
                int kkbLength = String.valueOf(kkbGiving).length();
                int dayLength = String.valueOf(daysGiving).length();

                SpannableString spannableString =
                        new SpannableString(UIUtil.getFormattedString(R.string.vip_recharge_leave_content_kkb_day, kkbGiving, daysGiving));
                // Colours the kkb digits: the span starts at index 4 and covers as many chars as
                // kkbGiving has digits, so kkbGiving 100 gives [4, 7).
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A00")), 4, 4 + kkbLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The day span starts 6 chars after the kkb digits, so kkbGiving 100 with
                // daysGiving 30 gives [13, 15).
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A00")), 4 + kkbLength + 6,
                        4 + kkbLength + 6 + dayLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentView.setText(spannableString);
            } else if (daysGiving > 0) {

                int dayLength = String.valueOf(daysGiving).length();
                SpannableString spannableString =
                        new SpannableString(UIUtil.getFormattedString(R.string.vip_recharge_leave_content_day, daysGiving));
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A00")), 4, 4 + dayLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentView.setText(spannableString);

            } else if (kkbGiving > 0) {

                int kkbLength = String.valueOf(kkbGiving).length();

                SpannableString spannableString =
                        new SpannableString(UIUtil.getFormattedString(R.string.vip_recharge_leave_content_kkb, kkbGiving));
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5A00")), 4, 4 + kkbLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentView.setText(spannableString);

            } else {
                // Neither bonus is positive (zero or negative), so the plain text without numbers
                // is shown.
                contentView.setText(R.string.vip_recharge_leave_content);
            }

            tipView.setText(UIUtil.getFormattedString(R.string.vip_recharge_leave_tip, rechargeGood.getMarkPrice()));
        }
    }

    public void show(ViewGroup viewGroup) {
        // Attaches only when the view has no parent, so repeated calls neither add it twice nor
        // repeat the tracking and preference write.
        if (this.getParent() == null) {
            viewGroup.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parentView = viewGroup;
            //事件埋点
            LaunchMemberCenter launchMemberCenter = MemberDataContainer.INSTANCE.getTopLaunchMemberCenter();
            MemberCenterTrackParam trackParam = new MemberCenterTrackParam();
            trackParam.setSourceTag("首次购买弹窗");
            MemberTrack.trackVisitMembershipCenter(this.getContext(), launchMemberCenter, trackParam);
            // Clears the first-open flag in pay preferences each time the overlay is actually
            // attached.
            KKPayPreferenceUtil.setFirstOpenLeaveDialog(false);
        }
    }

    public void dismiss() {
        // Removal goes through parentView, which is recorded only by show.
        if (this.getParent() != null) {
            parentView.removeView(this);
        }
    }

    public void setRechargeInfo(MemberRechargeGood rechargeGood) {
        // A null good is ignored and the previous texts stay in place.
        if (rechargeGood == null) return;
        this.rechargeGood = rechargeGood;
        refreshView();
    }

    public void setFindGood(RechargeGood findGood) {
        this.findGood = findGood;
    }


}
