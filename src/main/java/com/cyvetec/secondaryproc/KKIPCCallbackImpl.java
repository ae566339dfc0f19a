/*
 * Receives results sent back through its base inter-process callback class. For request 1 it logs
 * the returned id and, when the id is present, stores it as Client.serverHost and then activates
 * the default app through ActiveAppManager.
 */
package com.cyvetec.secondaryproc;

import android.os.Bundle;

import com.cyvetec.app.ActiveAppManager;
import com.cyvetec.app.Client;
import com.cyvetec.library.base.secondaryproc.IPCCallbackImpl;
import com.cyvetec.library.businessbase.util.LogUtil;

public class KKIPCCallbackImpl extends IPCCallbackImpl {

    public KKIPCCallbackImpl() {
        super(null);
    }

    private void setShuMengId(String id) {
        LogUtil.logTagged("KK-IPC", "get shumeng id->" + id);
        if (id != null) {
            Client.serverHost = id;
            ActiveAppManager.getInstance().activateDefault();
        }
    }

    @Override
    protected void handleCallback(int requestId, Bundle data) {
        // Only request id 1 is handled; any other id is ignored.
        if (requestId == 1) {
            setShuMengId(data.getString("id"));
        }
    }
}
