/*
 * Carries one night-mode switch, its source and new state, and sends it as a NightMode tracking
 * event.
 */
package com.cyvetec.library.ui.nightmode;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.library.base.utils.GsonUtil;
import com.cyvetec.library.tracker.api.TrackerApi;

public class NightModeModel {

    public String source = "";
    public boolean enabled = false;

    /**
     * The tracker is looked up through ARouter; if none is found, the event is dropped. Both
     * fields are serialized via GsonUtil.
     */
    public void track() {
        TrackerApi api = ARouter.getInstance().navigation(TrackerApi.class);
        if (api != null) {
            api.track2Sensor("NightMode", GsonUtil.toJsonObject(this));
        }
    }
}
