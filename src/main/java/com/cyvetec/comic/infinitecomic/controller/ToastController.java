/*
 * Shows reading prompts on the comic page. handleReadToast may open a dialog, then passes the
 * response to the VIP toast helper, and checkTrafficTip shows a one-time top toast while on mobile
 * data. Both use the constructor's context as an Activity.
 */
package com.cyvetec.comic.infinitecomic.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.infinitecomic.controller.access.ToastAccess;
import com.cyvetec.comic.rest.model.API.ComicDetailResponse;
import com.cyvetec.library.base.utils.NetworkUtil;
import com.cyvetec.library.businessbase.ui.view.KKTopToast;
import com.cyvetec.library.businessbase.util.UIUtil;
import com.cyvetec.library.freeflow.FreeFlowManager;
import com.cyvetec.library.ui.KKDialog;
import com.cyvetec.librarybase.controller.BaseFeatureController;
import com.cyvetec.librarybase.controller.access.IViewAccess;
import com.cyvetec.modularization.constant.KKBizConstant;
import com.cyvetec.pay.comic.util.ComicToastTipsUtil;

public class ToastController extends BaseFeatureController<Context, IViewAccess, ToastAccess> {
    /**
     * Static, so every instance shares it: once any controller shows the tip, none shows it again
     * in this process.
     */
    private static boolean trafficTipShown;

    public ToastController(Context rootContext) {
        super(rootContext);
    }

    @Override
    public void onDestroy() {
        // Clears the shared business flag when this controller is torn down.
        KKBizConstant.INSTANCE.setFlag(false);
    }

    @Override
    public void onCreate() {

    }

    public void handleReadToast(ComicDetailResponse data) {
        if (data == null) {
            return;
        }

        // The dialog shows only when the comic can't be viewed and isShelf is true; the VIP toast
        // below still runs in the same call.
        if (!data.isCanView() && data.isShelf()) {
            new KKDialog.Builder(context)
                    .setMessageRes(R.string.toast_comic_shelf)
                    .setPositiveButton(UIUtil.getStringById(R.string.i_got_it), new KKDialog.OnClickListener() {
                        @Override
                        public void onClick(KKDialog dialog, View view) {
                            dialog.dismiss();
                            // Confirming finishes the page only when the context is an Activity.
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        }
                    }).show2();
        }

        ComicToastTipsUtil.showVipToast(context, data);
    }


    public void checkTrafficTip() {
        if (!trafficTipShown && NetworkUtil.isMobileConnectedRecorded() && !isFinishing()) {
            // The unchecked cast requires an Activity context. The free-flow text is used when
            // free flow is active, otherwise the traffic text.
            KKTopToast.show((Activity) context, UIUtil.getStringById(FreeFlowManager.INSTANCE.isFreeFlowActive() ? R.string.comic_free_flow_toast : R.string.comic_traffic_toast), true);
            trafficTipShown = true;
        }
    }


}
