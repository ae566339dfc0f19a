package com.cyvetec.pay.mine.history;

import static org.junit.Assert.assertTrue;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The marketed topics page lists the paid topics of the signed-in user's read history, with their activity. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PayTopicHistoryListActivityTest {

    /**
     * The rule starts the local backend that the page loads from.
     */
    @Rule
    public final BackendRule server = new BackendRule();

    @After
    public void tearDown() {
        // Signs the user out, so the next test starts as a visitor again.
        AccountManager.clearUserData();
        CookieSharePrefUtil.INSTANCE.removeCookie();
    }

    @Test
    public void theReadPaidTopicShowsWithItsActivity() throws Exception {
        // The sign-in needs an activity. The page checked is a second one, built after the
        // sign-in, so it loads as the signed-in user.
        server.signIn(Robolectric.setupActivity(PayTopicHistoryListActivity.class), "reader@reader.test");
        View page = Robolectric.setupActivity(PayTopicHistoryListActivity.class).getWindow().getDecorView();
        // Lets the backend's answers reach the page before its text is read.
        BackendRule.idle(10, Duration.ofMillis(500));
        assertTrue(BackendRule.shows(page, "Night Market Detective"));
        assertTrue(BackendRule.shows(page, "Ch. 2 half price this week"));
        // Texts the local backend's data gives the topic.
        assertTrue(BackendRule.shows(page, "还剩2话未读"));
    }
}
