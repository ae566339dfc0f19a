/*
 * Bridges the main and secondary processes through RMIProcessor. init registers one shared
 * processor under three action names, and the public methods send those actions through
 * SecondaryProcManager. getWebUA waits for a user-agent string up to a timeout. connect sends
 * channel and uuid along with a callback, which ShuMengHelper receives on the handling side.
 */
package com.cyvetec.secondaryproc;

import android.os.Bundle;

import com.cyvetec.comic.analytics.ShuMengHelper;
import com.cyvetec.comic.util.WebUtils;
import com.cyvetec.library.base.secondaryproc.IPCCallbackImpl;
import com.cyvetec.library.base.secondaryproc.RMIProcessor;
import com.cyvetec.library.base.secondaryproc.SecondaryProcManager;

public class KKMHSecondaryManager {

    public static final KKMHSecondaryManager INSTANCE = new KKMHSecondaryManager();

    /**
     * Dispatches on the action name, and every branch returns the same Bundle. Only the user-agent
     * action puts a "result" string in it, so the other two actions and any unknown action get an
     * empty Bundle.
     */
    private RMIProcessor.Processor processor = new RMIProcessor.Processor() {
        @Override
        public Bundle handle(String action, Bundle param) {
            Bundle result = new Bundle();
            if (action.equals("kkmh:getWebUA")) {
                WebUtils.setWebViewSuffixByProcess();
                result.putString("result", WebUtils.getUserAgent());
            } else if (action.equals("kkmh:initShuMeng")) {
                ShuMengHelper.fetchIdForProcess(IPCCallbackImpl.fromBundle(param));
            } else if (action.equals("kkmh:setShuMengData")) {
                ShuMengHelper.putParam(param.getString("key"), param.getString("value"));
            }
            return result;
        }
    };

    public void init() {
        RMIProcessor.register("kkmh:getWebUA", processor);
        RMIProcessor.register("kkmh:initShuMeng", processor);
        RMIProcessor.register("kkmh:setShuMengData", processor);
    }

    public String getWebUA(long timeoutMS) {
        return SecondaryProcManager.instance.callWithTimeout("kkmh:getWebUA", null, "", timeoutMS);
    }

    /**
     * The handler for this action rebuilds the callback with IPCCallbackImpl.fromBundle from the
     * Bundle it receives, so the callback has to arrive packed into the request.
     */
    public void connect(String channel, String uuid, IPCCallbackImpl callback) {
        Bundle param = new Bundle();
        param.putString("channel", channel);
        param.putString("uuid", uuid);
        SecondaryProcManager.instance.callWithCallback("kkmh:initShuMeng", param, callback);
    }
}
