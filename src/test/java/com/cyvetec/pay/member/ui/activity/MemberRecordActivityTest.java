package com.cyvetec.pay.member.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cyvetec.library.businessbase.CookieSharePrefUtil;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** A member's membership bills and gift records list what the backend holds for them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MemberRecordActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Before
    public void signIn() throws Exception {
        server.signIn(RuntimeEnvironment.getApplication(), "second@reader.test");
    }

    @After
    public void tearDown() {
        AccountManager.clearUserData();
        CookieSharePrefUtil.INSTANCE.removeCookie();
    }

    @Test
    public void theBillsListTheMembershipsBought() throws Exception {
        View page = Robolectric.setupActivity(MemberRecordActivity.class).getWindow().getDecorView();
        BackendRule.idle(10, Duration.ofMillis(500));
        assertTrue(BackendRule.shows(page, "3 months"));
        assertTrue(BackendRule.shows(page, "1 month"));
    }

    @Test
    public void theAutoPayTabWithNoRenewalsShowsTheManageTip() throws Exception {
        Activity activity = Robolectric.setupActivity(MemberRecordActivity.class);
        BackendRule.idle(10, Duration.ofMillis(500));
        assertEquals(View.GONE, activity.findViewById(R.id.autoPayManagerTipLayout).getVisibility());
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        BackendRule.idle(10, Duration.ofMillis(500));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.autoPayManagerTipLayout).getVisibility());
    }

    @Test
    public void theGiftRecordsListTheGiftsReceived() throws Exception {
        View page = Robolectric.setupActivity(MemberGiftAssignRecordActivity.class).getWindow().getDecorView();
        BackendRule.idle(10, Duration.ofMillis(500));
        assertTrue(BackendRule.shows(page, "Welcome gift"));
        assertTrue(BackendRule.shows(page, "3 chapter coupons for member chapters"));
    }
}
