/*
 * Standard bottom coupon toast: createToast builds a full-width toast from a fixed layout.
 * bindData copies the view model's texts into it and wires the accept and close buttons to the
 * listener, after which each button dismisses the toast.
 */
package com.cyvetec.comic.comicdetails.coupontoast;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.ui.view.toast.SmartToast;
import com.cyvetec.teenager.TeenageAspect;
import com.cyvetec.track.horadric.aop.TrackAspect;

/**
 * 常用toastStyle
 */
public class ToastCouponStyle extends BaseCouponToast {

    public ToastCouponStyle(Activity activity) {
        super(activity);
    }

    @Override
    SmartToast createToast(Activity activity) {
        // Assigns the field as well as returning it, since this runs inside the base constructor.
        toast = new SmartToast(activity, R.layout.comic_detail_receive_member_coupon_toast, "coupon_dialog");
        toast.setAnimations(4);
        toast.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        toast.setHeight(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_100dp));
        // 10 * 1000 = 10,000 ms, so the toast stays up for ten seconds.
        toast.setShowDuration(10 * 1000);
        toast.setXOffset(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_20dp));
        toast.setYOffset(UIUtil.getDimensionPixelSizeById(R.dimen.dimens_92dp));
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER);

        return toast;
    }

    @Override
    public void bindData(ComicDetailCouponToastVO couponToastVO) {

        // Stored first so the base class's show listener and showToast see this view model.
        this.couponToastVO = couponToastVO;
        ((TextView) toast.findViewById(R.id.coupon_toast_main_title_tv)).setText(couponToastVO.getMainTitle());
        ((TextView) toast.findViewById(R.id.coupon_toast_expire_tv)).setText(couponToastVO.getExpireText());
        ((TextView) toast.findViewById(R.id.coupon_toast_money_tv)).setText(couponToastVO.getMoneyText());
        ((TextView) toast.findViewById(R.id.coupon_toast_button_tv)).setText(couponToastVO.getButtonText());
        ((TextView) toast.findViewById(R.id.coupon_toast_subtitle_tv)).setText(couponToastVO.getSubtitle());

        toast.findViewById(R.id.coupon_toast_button_tv).setOnClickListener((View v) -> {
            // When this check returns true the click is ignored entirely, with no tracking,
            // callback or dismissal.
            if (TeenageAspect.isClickAllowed(v)) {
                return;
            }
            TrackAspect.onViewClickBefore(v);
            if (buttonListener != null) {
                buttonListener.clickButton();
            }
            // Dismisses after the callback whether or not a listener is set.
            toast.dismiss();
            TrackAspect.onViewClickAfter(v);
        });

        toast.findViewById(R.id.coupon_close_tv).setOnClickListener((View v) -> {
            if (TeenageAspect.isClickAllowed(v)) {
                return;
            }
            TrackAspect.onViewClickBefore(v);
            LogUtil.logTagged("CouponToast", " coupon toast close click");
            if (buttonListener != null) {
                // Without a listener the close button still dismisses the toast; only the callback
                // is skipped.
                buttonListener.clickCancel();
            } else {
                LogUtil.logTagged("CouponToast", " mCouponToastBtnListener is null, cannot go here..");
            }
            toast.dismiss();
            TrackAspect.onViewClickAfter(v);
        });

    }


}
