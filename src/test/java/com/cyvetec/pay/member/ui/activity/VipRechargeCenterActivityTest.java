package com.cyvetec.pay.member.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.cyvetec.comic.launch.LaunchVipRecharge;
import com.cyvetec.library.businessbase.CookieSharePrefUtil;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.main.MainActivity;
import com.cyvetec.pay.tripartie.entry.activity.TranslucentPayActivity;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.ShadowMMKV;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The membership center lists the member goods with their prices and the user's membership; buying one sends the
 * order, which the billing never pays, so the app shows its failed payment.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class VipRechargeCenterActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    private ActivityController<MainActivity> main;

    @Before
    public void startTheApp() throws Exception {
        // The main page connects the pay channels (InitController), as at the app's start.
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        BackendRule.idle(10, Duration.ofMillis(500));
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
        AccountManager.clearUserData();
        CookieSharePrefUtil.INSTANCE.removeCookie();
    }

    @Test
    public void aMemberSeesTheGoodsWithPricesAndTheMembership() throws Exception {
        server.signIn(main.get(), "second@reader.test");
        View page = openCenter().getWindow().getDecorView();
        assertTrue(BackendRule.shows(page, "3 months"));
        assertTrue(BackendRule.shows(page, "12.99"));
        assertTrue(BackendRule.shows(page, "Member until 2027-01-01"));
    }

    @Test
    public void buyingAMembershipSendsAnOrderThatStaysUnpaid() throws Exception {
        server.signIn(main.get(), "reader@reader.test");
        VipRechargeCenterActivity center = openCenter();
        center.findViewById(R.id.memberOpenViewLayout).performClick();
        BackendRule.idle(10, Duration.ofMillis(500));
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(TranslucentPayActivity.class.getName(), next.getComponent().getClassName());
        Activity pay = Robolectric.buildActivity(TranslucentPayActivity.class, next).setup().get();
        BackendRule.idle(10, Duration.ofMillis(500));
        ShadowDialog.getLatestDialog().findViewById(R.id.payConfirmBtn).performClick();
        BackendRule.idle(20, Duration.ofMillis(500));

        JsonObject order = server.backend().orders().get(0);
        assertEquals(2, order.get("good_type").getAsInt());
        assertEquals(501, order.get("good_id").getAsInt());
        assertEquals(1, order.get("pay_status").getAsInt());
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(failed.isShowing());
        assertTrue(BackendRule.shows(failed.getWindow().getDecorView(), pay.getString(R.string.recharge_failed_result_title)));
    }

    /** The center as the app's member entries open it (LaunchVipRecharge through VipRechargeCenterActivity.start). */
    private VipRechargeCenterActivity openCenter() throws InterruptedException {
        VipRechargeCenterActivity.Companion.start(main.get(), LaunchVipRecharge.createDefault());
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        VipRechargeCenterActivity center = Robolectric.buildActivity(VipRechargeCenterActivity.class, intent).setup().get();
        BackendRule.idle(10, Duration.ofMillis(500));
        return center;
    }
}
