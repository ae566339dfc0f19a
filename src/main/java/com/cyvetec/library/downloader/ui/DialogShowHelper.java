/*
 * Shows one shared loading dialog over the top activity for downloads whose info asks for install
 * loading, and hides it again. Both methods post their dialog work to the main thread, where
 * loadingDialog is read and written. A counter makes sure only the newest showLoading caller's id
 * can dismiss the dialog.
 */
package com.cyvetec.library.downloader.ui;

import android.app.Activity;

import com.cyvetec.library.base.manager.ActivityRecordMgr;
import com.cyvetec.library.base.utils.ActivityUtils;
import com.cyvetec.library.base.utils.ThreadPoolUtils;
import com.cyvetec.library.downloader.model.DownloadInfo;
import com.cyvetec.library.ui.loading.IKKProgressLoading;
import com.cyvetec.library.ui.loading.KKLoadingBuilder;
import com.cyvetec.library.businessbase.util.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 弹窗显示Helper
 *
 */

public class DialogShowHelper {
    public static DialogShowHelper instance = new DialogShowHelper();
    private IKKProgressLoading loadingDialog;
    //每次showLoading自增，只有最近一次showLoading返回的id才能结束loading
    private AtomicInteger loadingStartId = new AtomicInteger();
    public int showLoading(final DownloadInfo downloadInfo){
        // Returns -1 without touching the counter, and -1 does not match it while it counts up
        // from 0.
        if (!downloadInfo.isNeedInstallLoading()){
            return -1;
        }
        ThreadPoolUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // A dialog that is already showing is reused, but the id below still increments,
                // so the newest caller takes it over.
                if (loadingDialog != null && loadingDialog.isShowing()){
                    return;
                }
                Activity topActivity = ActivityRecordMgr.getInstance().getTopActivity();
                // With no usable activity nothing is shown, yet the caller still receives an id.
                if (ActivityUtils.isActivityInvalid(topActivity)){
                    LogUtil.logCallerWarn("when show loading but the activity is null or is finishing");
                    return;
                }
                loadingDialog = new KKLoadingBuilder.NormalLoadingBuilder(topActivity).<IKKProgressLoading>build();
                loadingDialog.show();
            }
        });
        // Incremented at once on the calling thread, before the posted runnable runs. Example: A
        // gets 1 and B gets 2; A's endLoading(1) is ignored, and B's endLoading(2) dismisses the
        // dialog.
        return loadingStartId.incrementAndGet();
    }

    public void endLoading(DownloadInfo downloadInfo, int startId){
        // 和showLoading获取到的id一致才会生效
        if (!(startId == loadingStartId.get())){
            return;
        }
        ThreadPoolUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
                // Cleared so the next showLoading builds a new dialog on whatever activity is on
                // top then.
                loadingDialog = null;
            }
        });
    }
}
