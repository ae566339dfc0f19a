package com.cyvetec.library.pay.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.android.arouter.launcher.ARouterConfig;
import com.cyvetec.library.googlepay.GooglePayImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A pay type finds its registered channel; an unregistered one (Huawei, 25) finds none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PayChannelFactoryTest {

    @Before
    public void init() {
        // ARouter is set up with the test application before every test, ahead of any channel
        // lookup.
        ARouter.getInstance().init(new ARouterConfig(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void googlePlayIsPayType27AndHuaweiIsAbsent() {
        assertTrue(PayChannelFactory.hasPayChannel(27));
        assertTrue(PayChannelFactory.getPayChannel(27) instanceof GooglePayImpl);
        // An unregistered pay type gives false and null, not an exception.
        assertFalse(PayChannelFactory.hasPayChannel(25));
        assertNull(PayChannelFactory.getPayChannel(25));
    }
}
