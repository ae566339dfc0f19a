package com.cyvetec.library.net.quality;

import static org.junit.Assert.assertEquals;

import com.cyvetec.library.net.quality.speed.NetSpeedQuality;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Listeners of the network quality. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetQualityManagerTest {

    @Test
    public void anAddedListenerIsToldOfAQualityChange() {
        List<NetSpeedQuality> told = new ArrayList<>();
        NetQualityChangeListener listener = told::add;
        NetQualityManager.addQualityChangeListener(listener);

        NetQualityManager.INSTANCE.notifyQualityChanged(NetSpeedQuality.GOOD);

        assertEquals(1, told.size());
        assertEquals(NetSpeedQuality.GOOD, told.get(0));
    }
}
