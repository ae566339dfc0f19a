package com.cyvetec.pay.member.vipsuccess;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.cyvetec.library.businessbase.CookieSharePrefUtil;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.pay.mine.history.PayTopicHistoryListActivity;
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

/** The member success page lists the benefits the backend gives a member. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class VipRechargeSuccessActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @After
    public void tearDown() {
        AccountManager.clearUserData();
        CookieSharePrefUtil.INSTANCE.removeCookie();
    }

    @Test
    public void aMemberSeesTheMemberBenefits() throws Exception {
        // A started activity serves as the context for the sign-in.
        server.signIn(Robolectric.setupActivity(PayTopicHistoryListActivity.class), "second@reader.test");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipRechargeSuccessActivity.class)
                .putExtra("_intent_extra_param_", LaunchVipRechargeSuccess.CREATOR.createEmpty().setSuccessTips("Member until 2027-01-13"));
        View page = Robolectric.buildActivity(VipRechargeSuccessActivity.class, intent).setup().get().getWindow().getDecorView();
        // With the looper paused, this lets the benefits request reply before the page is read.
        BackendRule.idle(10, Duration.ofMillis(500));
        assertTrue(BackendRule.shows(page, "Member chapters"));
        assertTrue(BackendRule.shows(page, "One free chapter a day"));
    }
}
