package com.cyvetec.comic.business.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.cyvetec.app.Client;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.manager.KKTrackAgent;
import com.cyvetec.storage.kv.PreferencesStorageUtil;
import com.cyvetec.track.entity.StartAppModel;
import com.dordero.asia.fareast.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app-start event: its digest fields carry the APK's and the signature's MD5. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class HomePageTrackerTest {

    @Test
    public void theDigestsAreNeitherTheUserIdNorThePushToken() {
        String userId = Client.userId;
        String deviceToken = Client.deviceToken;
        Client.userId = "2001";
        Client.deviceToken = "push-token";
        PreferencesStorageUtil.setKkmhApkMd5("0123abcd,4567ef");
        try {
            StartAppModel model = (StartAppModel) KKTrackAgent.getInstance().getModel(EventType.StartApp);
            HomePageTracker.trackAppStart(RuntimeEnvironment.getApplication(), false);
            assertEquals("0123abcd", model.ApkMd5);
            assertNotEquals("2001", model.AppSignatureMd5);
        } finally {
            Client.userId = userId;
            Client.deviceToken = deviceToken;
        }
    }
}
