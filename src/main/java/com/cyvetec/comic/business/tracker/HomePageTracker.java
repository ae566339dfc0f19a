/*
 * Records app launch and home-screen state. trackHomeLaunch sends the start-app event on every
 * launch. On a cold start it also marks that the app has started before and reports the install
 * kind, and it clears the first-launch flag once. Other methods fill the agent's ProfileSetOnce,
 * StartApp and StableStatus models from ChannelManager, Client, NetworkUtil and stored
 * preferences, or send an open-app event with storage sizes.
 */
package com.cyvetec.comic.business.tracker;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cyvetec.app.ChannelManager;
import com.cyvetec.app.Client;
import com.cyvetec.library.base.utils.NetworkUtil;
import com.cyvetec.library.base.utils.PackageUtils;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.storage.kv.PreferencesStorageUtil;
import com.cyvetec.track.entity.OpenAppModel;
import com.cyvetec.track.entity.ProfileSetOnceModel;
import com.cyvetec.track.entity.StartAppModel;

public final class HomePageTracker {
    public static void trackHomeStart(Context context) {

    }

    /**
     * Sets both the cached and the current channel on the profile model, then sends it through
     * trackProfileSetOnce.
     */
    public static void trackProfile(Context context) {
        ProfileSetOnceModel model = (ProfileSetOnceModel) KKTrackAgent.getInstance().getModel(EventType.ProfileSetOnce);
        model.Channel = ChannelManager.getCachedChannel();
        model.CurrentChannel = ChannelManager.getChannel();
        KKTrackAgent.getInstance().trackProfileSetOnce();
    }

    /**
     * Reports a cold or warm start together with channel and package details.
     */
    public static void trackAppStart(Context context, boolean isColdStart) {
        StartAppModel model = (StartAppModel) KKTrackAgent.getInstance().getModel(EventType.StartApp);
        model.Startup = isColdStart;
        model.Channel = ChannelManager.getCachedChannel();
        model.CurrentChannel = ChannelManager.getChannel();
        model.PackageName = context.getPackageName();
        // The signature MD5 is read from the package and the APK MD5 is the one Client.reportApkInfo
        // stored; each field keeps its default while its value is empty.
        String signatureMd5 = PackageUtils.getSignatureMd5(context.getPackageName());
        if (!TextUtils.isEmpty(signatureMd5)) {
            model.AppSignatureMd5 = signatureMd5;
        }
        String apkMd5 = PreferencesStorageUtil.getKkmhApkMd5();
        if (!TextUtils.isEmpty(apkMd5)) {
            model.ApkMd5 = apkMd5;
        }
        KKTrackAgent.getInstance().track(EventType.StartApp);

    }

    /**
     * Fills the stable-status model with fixed version strings and with device, screen and
     * recorded network values.
     */
    public static void trackStableStatus() {
        StableStatusModel stableModel = (StableStatusModel) KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        stableModel.$app_version = "0.5.0";
        stableModel.$lib_version = "1.6.34";
        stableModel.$manufacturer = Client.deviceManufacturer;
        stableModel.$model = Client.deviceModel;
        stableModel.$os = "Android";
        stableModel.$os_version = Client.osVersion;
        stableModel.$screen_height = Client.screenHeight;
        stableModel.$screen_width = Client.screenWidth;
        stableModel.$wifi = NetworkUtil.isWifiConnectedRecorded();
        stableModel.$carrier = Client.getSystemInfo();
        stableModel.$network_type = NetworkUtil.getRecordedNetworkType();
    }

    /**
     * Maps the main tab index to a page name: 0 is home, 1 find, 2 attention and 3 my home. Any
     * other value falls back to HomePage.
     */
    public static void trackVisiblePage(int type) {
        StableStatusModel stableModel = (StableStatusModel) KKTrackAgent.getInstance().getModel(EventType.StableStatus);
        String visiblePage = "HomePage";
        switch (type) {
            case 0:
                visiblePage = "HomePage";
                break;
            case 1:
                visiblePage = "FindPage";
                break;
            case 2:
                visiblePage = "AttentionPage";
                break;
            case 3:
                visiblePage = "MyHomePage";
                break;
        }
        stableModel.setVisiblePage(visiblePage);
    }

    /**
     * Sends an open-app event marked as a return to the foreground, with the current channel and
     * storage sizes.
     */
    public static void trackOpenApp() {
        TrackerUtils.fillStorageInfo(OpenAppModel.build().channels(ChannelManager.getChannel()).wayForeground()).track();
    }

    /**
     * The start event is sent on every launch. The not-first-start mark and the install report
     * happen only on a cold start, and the first-launch flag is cleared whenever it is found set.
     */
    public static void trackHomeLaunch(Activity activity, boolean isColdStart) {
        trackAppStart(activity, isColdStart);
        if (isColdStart) {
            PreferencesStorageUtil.setNotFirstStartApp(activity);
            // isAppUpdatedInstall tells trackInstall whether this install is an update.
            AppInstallTracker.trackInstall(PreferencesStorageUtil.isAppUpdatedInstall(activity));
        }
        if (PreferencesStorageUtil.isFirstLunch(activity)) {
            PreferencesStorageUtil.markFirstLunchDone(activity);
        }
    }
}
