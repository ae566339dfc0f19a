/*
 * Passes this model to the comic service's extra parameters under the key "HomeRightFloatingExp".
 * The trigger page is kept in one static field shared by all instances. triggerPage() sets that
 * field and track() consumes it.
 */
package com.cyvetec.comic.business.tracker.bean;

import android.text.TextUtils;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.modularization.provider.IKKBizComicService;
import com.cyvetec.modularization.utils.KKBizManager;

public class HomeRightFloatingExpModel extends BaseModel {
    private static String sTriggerPage;
    private String TriggerPage = null;
    private String ActivityName = "无";
    private String KKDID = KKBizManager.INSTANCE.getComicServiceValue();

    public static HomeRightFloatingExpModel create() {
        return new HomeRightFloatingExpModel();
    }

    public static void triggerPage(String triggerPage) {
        HomeRightFloatingExpModel.sTriggerPage = triggerPage;
    }

    public HomeRightFloatingExpModel activityName(String activityName) {
        this.ActivityName = activityName;
        return this;
    }

    public void track() {
        // 未设置来源页时不上报，上报后清空来源页
        if (TextUtils.isEmpty(sTriggerPage)) {
            return;
        }
        this.TriggerPage = sTriggerPage;
        IKKBizComicService service = ARouter.getInstance().navigation(IKKBizComicService.class);
        if (service != null) {
            service.setExtraParam("HomeRightFloatingExp", this);
        }
        // The field is cleared even when no service is found, so each triggerPage() call allows at
        // most one track() to go through.
        sTriggerPage = null;
    }
}
