/*
 * Shows a full-screen recharge result card that pairs the recharge summary with a topic voucher.
 * The light starts spinning as soon as the view is built. bindPayResult then fills the amounts,
 * the topic cover and title, the voucher count and its expiry from a CallBackPayResultParam.
 * Tapping the title or the cover opens that topic. The close button calls dismiss, which detaches
 * the card from the container recorded by attachTo and switches the pay flow to Success.
 */
package com.cyvetec.pay.kkb.recharge.view.success;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.pay.R;
import com.cyvetec.fresco.FrescoImageHelper;
import com.cyvetec.image.impl.KKSimpleDraweeView;
import com.cyvetec.library.businessbase.util.DateUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.image.request.param.KKScaleType;
import com.cyvetec.library.pay.api.CallBackPayResultParam;
import com.cyvetec.modularization.provider.IKKNavService;
import com.cyvetec.pay.tripartie.core.flow.PayFlowManager;
import com.cyvetec.pay.tripartie.param.PayFlow;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

public class RechargeSucceedWithRedPackView extends RelativeLayout implements View.OnClickListener {
    TextView balanceText;

    KKSimpleDraweeView topicImage;

    TextView topicTitle;

    TextView quanCount;

    TextView limitTime;

    ImageView closeButton;

    ImageView lightImage;

    private ViewGroup parentContainer;

    private long topicId;

    /**
     * Runs from every constructor. The light turns 360 degrees every 20000 ms, linearly and
     * forever, with no fade-in before it. The close button, topic title and topic image all route
     * to onClick.
     */
    private void initViews() {
        inflate(getContext(), R.layout.dialog_recharge_success_with_redpack, this);
        setClickable(true);
        balanceText = findViewById(R.id.recharge_about_balance);
        topicImage = findViewById(R.id.recharge_redpack_topic_img);
        topicTitle = findViewById(R.id.recharge_redpack_topic_title);
        quanCount = findViewById(R.id.recharge_redpack_quancount);
        limitTime = findViewById(R.id.recharge_redpack_limittime);
        closeButton = findViewById(R.id.recharge_redpack_btn_close);
        lightImage = findViewById(R.id.img_recharge_light);
        ObjectAnimator transAnim2 = ObjectAnimator.ofFloat(lightImage, "rotation", 0f, 360f);
        transAnim2.setRepeatCount(ValueAnimator.INFINITE);
        transAnim2.setDuration(20000);
        transAnim2.setInterpolator(new LinearInterpolator());
        transAnim2.start();
        closeButton.setOnClickListener(this);
        topicTitle.setOnClickListener(this);
        topicImage.setOnClickListener(this);
    }

    public RechargeSucceedWithRedPackView(Context context) {
        super(context);
        initViews();
    }

    public RechargeSucceedWithRedPackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RechargeSucceedWithRedPackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public void onClick(View view) {
        // A true result from TeenageAspect.isClickAllowed drops the click without tracking it.
        if (TeenageAspect.isClickAllowed(view)) {
            return;
        }
        TrackAspect.onViewClickBefore(view);
        int i = view.getId();
        if (i == R.id.recharge_redpack_btn_close) {
            dismiss();

        } else if (i == R.id.recharge_redpack_topic_title || i == R.id.recharge_redpack_topic_img) {
            // Title and image share this branch and open topicId, which stays 0 until
            // bindPayResult sets it. Navigation is skipped when no IKKNavService is registered.
            IKKNavService service = ARouter.getInstance().navigation(IKKNavService.class);
            if (service != null) {
                service.openTopicWithPage(getContext(), topicId, -1, 4);
            }

        }
        TrackAspect.onViewClickAfter(view);
    }

    /**
     * A null param leaves every text unchanged. The present amount picks the balance format. Above
     * 0 uses recharge_show with the recharge, present and balance amounts. Zero or below uses
     * recharge_no_present_show with the recharge and balance amounts only.
     */
    public void bindPayResult(CallBackPayResultParam param) {
        if (param == null) return;
        topicId = param.getTopicId();
        if (param.getPresentAmount() > 0) {
            balanceText.setText(UIUtil.getFormattedString(R.string.recharge_show, param.getRechargeAmount(),
                    param.getPresentAmount(), param.getBalance()));
        } else {
            balanceText.setText(UIUtil.getFormattedString(R.string.recharge_no_present_show, param.getRechargeAmount(),
                    param.getBalance()));
        }

        // The cover is loaded with TOP_CROP scaling into the clickable topic image.
        FrescoImageHelper.create().load(param.getTopicImageUrl()).scaleType(KKScaleType.TOP_CROP).into(topicImage);

        topicTitle.setText(UIUtil.getFormattedString(R.string.expire_topic_ticket_name, param.getTopicTitle()));

        quanCount.setText(UIUtil.getFormattedString(R.string.redpack_quan_kkb_count, param.getVoucherAmount()));

        // The expiry timestamp goes through DateUtil.formatDate before being placed in the voucher
        // string.
        limitTime.setText(UIUtil.getFormattedString(R.string.voucher_detail_expire_time,
                DateUtil.formatDate(param.getExpireTime())));
    }

    /**
     * Adds the card at MATCH_PARENT size and records container for dismiss. A null container, or a
     * card that already has a parent, is ignored.
     */
    public void attachTo(ViewGroup container) {
        if (container == null) return;
        if (getParent() == null) {
            container.addView(this, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parentContainer = container;
        }
    }

    /**
     * Removal needs an attached card, but the switch to the Success flow runs on every call,
     * attached or not.
     */
    public void dismiss() {
        if (getParent() != null) {
            parentContainer.removeView(this);
        }
        PayFlowManager.INSTANCE.switchFlow(PayFlow.Success);
    }
}
