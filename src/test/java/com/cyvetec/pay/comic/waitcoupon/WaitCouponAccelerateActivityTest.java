package com.cyvetec.pay.comic.waitcoupon;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.cyvetec.library.businessbase.CookieSharePrefUtil;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The wait-coupon page of a topic shows the time left to wait and the ways to speed it up. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class WaitCouponAccelerateActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Clears the sign-in, so the next test starts signed out.
     */
    @After
    public void tearDown() {
        AccountManager.clearUserData();
        CookieSharePrefUtil.INSTANCE.removeCookie();
    }

    @Test
    public void theWaitOfATopicAndItsSpeedUpsShow() throws Exception {
        // Signed in before the page starts, so the page's requests are sent once the session
        // exists.
        server.signIn(RuntimeEnvironment.getApplication(), "reader@reader.test");
        // The page asks the backend for the topic its launch param carries first (startTime, sent as topic_id).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitCouponAccelerateActivity.class)
                .putExtra("extra_param", new LaunchWaitCouponAccelerateParam(302L, 0L, null, 0, null));
        // The launch param must already be in the intent when setup runs the page's creation.
        View page = Robolectric.buildActivity(WaitCouponAccelerateActivity.class, intent).setup().get().getWindow().getDecorView();
        BackendRule.idle(10, Duration.ofMillis(500));
        // This text is matched exactly as the backend sends it.
        assertTrue(BackendRule.shows(page, "剩余12小时"));
        assertTrue(BackendRule.shows(page, "Members wait less"));
        assertTrue(BackendRule.shows(page, "Speed-up packs"));
    }
}
