/*
 * Runs one of two refresh jobs when started with a matching action, but only while this app's
 * package is the top app: one refreshes unread counts asynchronously, the other asks the pay
 * service found through ARouter to preload pay data. Any other action does nothing. Every start
 * returns START_NOT_STICKY, so the system does not recreate the service after killing it.
 */
package com.cyvetec.comic.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.app.RecentAppManager;
import com.cyvetec.comic.business.unread.UnReadManager;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.client.pay.api.provider.external.IPayApiExternalService;

public class PollingService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent has no action to dispatch on, so the start is ignored.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String action = intent.getAction();

        if(RecentAppManager.isTopApp(getPackageName())) {
            switch (action) {
                case "com.cyvetec.comic.common.PollingService": //轮询服务
                    UnReadManager.getInstance().refreshUnreadAsync();
                    break;
                case "com.cyvetec.comic.present.PollingService": //轮询加载套餐数据
                    IPayApiExternalService payApiExternalService = ARouter.getInstance().navigation(IPayApiExternalService.class);
                    // A null provider skips the preload.
                    if (payApiExternalService != null) {
                       payApiExternalService.preloadPayData(Global.getApplication());
                    }
                    break;

            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
