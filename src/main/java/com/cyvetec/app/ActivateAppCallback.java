/*
 * Handles the response to the app activation request. Success clears the "key_need_activate"
 * preference, so later activate calls return early. Failure posts manager.activate on the main
 * handler after activateRetryDelay, provided the handler exists and the application instance is
 * still available when the retry runs.
 */
package com.cyvetec.app;

import com.cyvetec.KKMHApp;
import com.cyvetec.comic.rest.model.API.EmptyDataResponse;
import com.cyvetec.library.businessbase.storage.kv.DefaultSharePrefUtil;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;

class ActivateAppCallback implements UiCallBack<EmptyDataResponse> {
    private final ActiveAppManager manager;

    ActivateAppCallback(ActiveAppManager manager) {
        this.manager = manager;
    }

    public void onSuccessful(EmptyDataResponse emptyDataResponse) {
        onActivated(emptyDataResponse);
    }

    public void onActivated(EmptyDataResponse result){
        DefaultSharePrefUtil.putBoolean("key_need_activate", false);
    }

    @Override
    public void onFailure(NetException exception) {
        // mainHandler is assigned in the ActiveAppManager constructor, so no retry is posted
        // before that manager exists.
        if(ActiveAppManager.mainHandler != null){
            ActiveAppManager.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KKMHApp application = KKMHApp.getInstance();
                    if(application == null){
                        return;
                    }
                    manager.activate(application);
                }
            }, ActiveAppManager.activateRetryDelay);
        }
    }
}
