/*
 * Helpers for open-app events. fillStorageInfo adds storage sizes to an OpenAppModel.
 * trackAppOpenSource works out from the intent how the app was opened, sends the matching open-app
 * event, stores an open-way code in EventCacheManager and passes a code to OpenQuitAppHelper.
 */
package com.cyvetec.comic.business.tracker;

import android.content.Intent;

import com.cyvetec.app.ChannelManager;
import com.cyvetec.comic.business.deeplink.SchemeManager;
import com.cyvetec.comic.business.shortcut.ShortCutManager;
import com.cyvetec.comic.business.tracker.horadric.OpenQuitAppHelper;
import com.cyvetec.library.base.utils.FileUtils;
import com.cyvetec.library.businessbase.util.LogUtil;
import com.cyvetec.track.entity.OpenAppModel;
import com.cyvetec.track.horadric.generator.EventCacheManager;

public final class TrackerUtils {

    /**
     * Converts bytes to whole megabytes with truncation; for example, 1610612736 bytes gives
     * "1536M", and anything under 1 MB gives "0M".
     */
    public static String formatStorageSize(long size) {
        size = size / 1024 / 1024; // size in M
        return String.valueOf(size) + "M";
    }

    public static OpenAppModel fillStorageInfo(OpenAppModel model) {
        long totalSize = FileUtils.getTotalStorage();
        // A total or available size of zero or less leaves that field unset.
        if (totalSize > 0) {
            model.totalStorage(formatStorageSize(totalSize));
        }
        long leftSize = FileUtils.getAvailableStorage();
        if (leftSize > 0) {
            model.leftStorage(formatStorageSize(leftSize));
        }

        return model;
    }

    // 仅在通过 deeplink 打开时返回 true
    public static boolean trackAppOpenSource(Intent intent, String fromWhere) {
        // The checks run in this order: push, deep link, shortcut, and finally the desktop icon as
        // the fallback.
        int openWay;
        boolean startFromDeepLink =  false;
        // A push open uses code 4 for OpenQuitAppHelper but 5 for EventCacheManager; the other
        // ways use the same code in both places.
        if ("_start_from_push_".equals(fromWhere)) {
            openWay = 4;
            TrackerUtils.fillStorageInfo(OpenAppModel.build().channels(ChannelManager.getChannel()).wayPush()).track();
            EventCacheManager.INSTANCE.setOpenWay(5);
            LogUtil.logWithTag(" startFromPush  track TrackerUtils");
        } else {
            if (SchemeManager.isCyvetecScheme(intent)) {
                startFromDeepLink = true;
                openWay = 3;
                TrackerUtils.fillStorageInfo(OpenAppModel.build().channels(ChannelManager.getChannel()).wayDeepLink()).track();
                EventCacheManager.INSTANCE.setOpenWay(3);
            } else if (ShortCutManager.isShortcutIntent(intent)) {
                openWay = 6;
                TrackerUtils.fillStorageInfo(OpenAppModel.build().channels(ChannelManager.getChannel()).wayShortcut()).track();
                EventCacheManager.INSTANCE.setOpenWay(6);
            } else {
                openWay = 1;
                TrackerUtils.fillStorageInfo(OpenAppModel.build().channels(ChannelManager.getChannel()).wayDeskShortcut()).track();
                EventCacheManager.INSTANCE.setOpenWay(1);
            }
        }

        // After the open way is reported, further open tracking is switched off with
        // setShouldTrackOpen(false).
        OpenQuitAppHelper.INSTANCE.trackOpen(openWay);
        OpenQuitAppHelper.INSTANCE.setShouldTrackOpen(false);

        return startFromDeepLink;
    }
}
