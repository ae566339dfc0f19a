/*
 * Builds a bottom-anchored coupon prompt from a layout and fills its title, subtitle and button
 * text from a ComicDetailCouponToastVO. createToast keeps the SmartToast in the inherited toast
 * field, and bindData looks up views on that same toast, so creation must come first. Both click
 * handlers report to buttonListener, update the value object and then dismiss the prompt.
 */
package com.cyvetec.comic.comicdetails.coupontoast;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.businessbase.util.span.KKTextSpanBuilder;
import com.cyvetec.library.ui.view.toast.SmartToast;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

/**
 * <p>
 * 优惠券浮动提示样式
 *
 */
public class ToastNormalStyle extends BaseCouponToast {

    public ToastNormalStyle(Activity activity) {
        super(activity);
    }

    @Override
    SmartToast createToast(Activity activity) {
        // The returned instance is also kept in the inherited toast field, which bindData and both
        // click handlers read.
        toast = new SmartToast(activity, R.layout.comic_detail_normal_member_coupon_toast, "ToastNormalStyle");
        toast.setAnimations(4);
        toast.setWidth(-1);
        toast.setHeight(UIUtil.getDimensionPixelSize(R.dimen.dimens_55dp));
        toast.setShowDuration(10000);
        toast.setXOffset(UIUtil.getDimensionPixelSize(R.dimen.dimens_20dp));
        toast.setYOffset(UIUtil.getDimensionPixelSize(R.dimen.dimens_92dp));
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        return toast;
    }


    /**
     * Keeps vo in couponToastVO and installs new click listeners each time it is called; every
     * view lookup assumes createToast has already set toast.
     */
    @Override
    public void bindData(final ComicDetailCouponToastVO vo) {
        //更新数据显示
        couponToastVO = vo;

        //设置主标题
        setHighlightText(vo.getMainTitle(), (TextView) toast.findViewById(R.id.normal_toast_main_title_tv));
        //副标题
        setHighlightText(vo.getSubtitle(), (TextView) toast.findViewById(R.id.normal_toast_subtitle_tv));

        //设置按钮标题
        setHighlightText(vo.getButtonText(), (TextView) toast.findViewById(R.id.normal_toast_button_tv));

        toast.findViewById(R.id.normal_toast_button_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this check returns true the click is dropped entirely: nothing is tracked,
                // no listener is called and the prompt stays on screen.
                if (TeenageAspect.isClickAllowed(v)){
                    return;
                }
                TrackAspect.onViewClickBefore(v);
                // acceptToast runs only when a listener exists; the prompt is dismissed below
                // either way.
                if (buttonListener != null) {
                    buttonListener.clickButton();
                    vo.acceptToast();
                }
                toast.dismiss();
                TrackAspect.onViewClickAfter(v);
            }
        });

        toast.findViewById(R.id.normal_toast_button_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TeenageAspect.isClickAllowed(v)){
                    return;
                }
                TrackAspect.onViewClickBefore(v);
                LogUtil.logTagged("CouponToast", " normal toast close click");
                // Without a listener the state reset is skipped and only a log line is written,
                // but the prompt is still dismissed.
                if (buttonListener != null) {
                    buttonListener.clickCancel();
                    vo.resetToastState();
                } else {
                    LogUtil.logTagged("CouponToast", " mCouponToastBtnListener is null, cannot go here..");
                }
                toast.dismiss();
                TrackAspect.onViewClickAfter(v);
            }
        });

    }

    /**
     * '#' is set as both the split and the filter character, so segments marked with '#' get the
     * highlight color while the marker characters are filtered out.
     */
    private void setHighlightText(String text, TextView textView) {
        KKTextSpanBuilder.Companion
                .create(text)
                .addSplitCharacter('#')
                .addFilterChar('#')
                .setSelectedTextColor(R.color.color_FE6635)
                .applyTo(textView);
    }
}
