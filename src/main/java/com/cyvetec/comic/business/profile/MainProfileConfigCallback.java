/*
 * Handles the reply to the profile-config request. The response is stored on the manager and the
 * wrapper's entries are rebound. Then, if a bottom red dot is still pending, the task service is
 * told the app is in the foreground; otherwise the caller's Runnable runs. All four fields are
 * filled by MainProfileManager.loadProfileConfig before the request is enqueued.
 */
package com.cyvetec.comic.business.profile;

import android.content.Context;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.comic.rest.model.API.MainProfileBusinessResponse;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.cyvetec.modularization.provider.IKKBizComicService;

class MainProfileConfigCallback implements UiCallBack {
    Runnable callback;
    Context context;
    MainProfileManager manager;
    MainProfileWrapper profileWrapper;

    @Override
    public void onSuccessful(Object result) {
        handleProfileResponse((MainProfileBusinessResponse) result);
    }

    /**
     * A failed request does nothing, so neither the callback nor the task service is reached.
     */
    @Override
    public void onFailure(NetException e) {

    }

    public void handleProfileResponse(MainProfileBusinessResponse businessResponse) {
        manager.setBusinessResponse(businessResponse);
        if (profileWrapper != null) {
            profileWrapper.updateProfile(businessResponse);
        }

        if (manager.hasRedPoint()) { // 后台协议有红点
            IKKBizComicService taskService = ARouter.getInstance().navigation(IKKBizComicService.class);
            if (taskService != null) {
                taskService.onAppForeground(context);
            }
        } else { // 没有红点，执行回调
            if (callback != null) {
                callback.run();
            }
        }
    }
}
