/*
 * Android service that only logs its onCreate, onBind and onStartCommand calls when debug logging
 * is on; onBind returns null, so no binder is offered, and start handling is the Service default.
 */
package com.cyvetec.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyvetec.library.businessbase.util.LogUtil;

public class ActivateAppService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        if(LogUtil.DEBUG) {
            LogUtil.logTagged("ActivateAppService", "service onCreate");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if(LogUtil.DEBUG) {
            LogUtil.logTagged("ActivateAppService", "service onBind");
        }
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(LogUtil.DEBUG) {
            LogUtil.logTagged("ActivateAppService", "service onStartCommand");
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
