/*
 * Base for coupon toasts at the bottom of the reader, with display gated by a float-window
 * request. Subclasses build the toast in createToast, which the constructor calls, and fill it in
 * bindData, which also sets the view model. When the window manager reports the request shown or
 * dismissed, the toast is shown or dismissed to match.
 */
package com.cyvetec.comic.comicdetails.coupontoast;

import android.app.Activity;

import com.cyvetec.annotation.ad.FloatWindowGroup;
import com.cyvetec.library.businessbase.floatwindow.FloatWindowCallbackAdapter;
import com.cyvetec.library.businessbase.floatwindow.FloatWindowReason;
import com.cyvetec.library.businessbase.floatwindow.FloatWindowRequest;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.library.ui.view.toast.SmartToast;

@FloatWindowGroup(groupName = "payCouponToast", groupTag = "infiniteActivity", pageName = "bottom")
public abstract class BaseCouponToast {

    protected SmartToast toast;
    protected ComicDetailCouponToastVO couponToastVO = null;
    protected CouponButtonListener buttonListener;

    public BaseCouponToast(Activity activity) {
        toast = createToast(activity);
        toast.setDismissListener(new SmartToast.DismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // As soon as the toast appears, the view model's closeToast records it, so one-time and
        // 24-hour toasts count as shown even if never tapped.
        toast.setShowListener(new SmartToast.ShowListener() {
            @Override
            public void onShow() {
                if (couponToastVO == null) {
                    return;
                }
                couponToastVO.closeToast();
            }
        });
    }


    public void setButtonListener(CouponButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    /**
     * A field initializer, so it runs before the constructor body; the distinct id and priority
     * 100 are handed to the window manager.
     */
    FloatWindowRequest floatWindowRequest = FloatWindowRequest.newRequest("infiniteActivity")
            .setDistinctId("payCouponToast")
            .setPriority(100)
            .setCallback(new FloatWindowCallbackAdapter() {
                @Override
                public void onShown() {
                    showToast();
                }

                @Override
                public void onDismissed(FloatWindowReason reason) {
                    dismissToast();
                }
            });

    private void dismissToast() {
        if (toast != null) {
            toast.dismiss();
        }
    }

    /**
     * bindData must have set couponToastVO before this runs. A toast missing its title, button
     * text or subtitle is logged and not shown.
     */
    private void showToast() {
        if (couponToastVO.hasMissingData()) {
            LogUtil.logTagged("TOAST", "toast vo data is not legal..");
            return;
        }
        if (toast != null) {
            toast.show();
        }
    }

    public void acceptCoupon() {
        if (couponToastVO == null) {
            return;
        }
        couponToastVO.acceptToast();
    }

    /**
     * Marks coupon toasts closed for today and clears the accept tracking.
     */
    public void closeCoupon() {
        if (couponToastVO == null) {
            return;
        }
        couponToastVO.resetToastState();
    }

    abstract SmartToast createToast(Activity activity);

    abstract void bindData(ComicDetailCouponToastVO couponToastVO);
}
