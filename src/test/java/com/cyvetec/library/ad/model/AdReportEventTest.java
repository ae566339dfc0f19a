package com.cyvetec.library.ad.model;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cyvetec.library.ad.nativ.AdLoadUnitModel;
import com.cyvetec.library.ad.nativ.model.NativeAdModel;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Ad reports filled from a loaded native ad. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdReportEventTest {

    @Test
    public void aReportFromANativeAdCarriesItsPositionIdNotItsPicture() {
        SDKConfigModel unit = new SDKConfigModel();
        unit.posId = "feed_1";
        unit.adResData = new AdViewResData("https://ads.example/1.png", 750, 420, null, true, null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        NativeAdResult result = new NativeAdResult();
        result.setNativeAdModel(new NativeAdModel(
                new NativeAdOptions(activity, null, Collections.<AdLoadUnitModel>singletonList(unit)), unit));

        assertEquals("feed_1", new AdReportEvent("VIEW").fillFromNativeResult(result).adPosId);
    }
}
