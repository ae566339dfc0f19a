package com.cyvetec.comic.business.tracker;

import com.cyvetec.app.ChannelManager;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.track.entity.AppInstallModel;

/**
 * Reports the app's install (or update) on its first cold start.
 */
public class AppInstallTracker {

    private AppInstallTracker() {
    }

    public static void trackInstall(boolean isUpdate) {
        AppInstallModel model = (AppInstallModel) KKTrackAgent.getInstance().getModel(EventType.AppInstall);
        model.Startup = true;
        model.IsUpdate = isUpdate;
        model.Channel = ChannelManager.getCachedChannel();
        model.CurrentChannel = ChannelManager.getChannel();
        KKTrackAgent.getInstance().track(EventType.AppInstall);
    }
}
