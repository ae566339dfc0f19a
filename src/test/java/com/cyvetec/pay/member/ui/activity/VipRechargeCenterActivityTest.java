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
import java.util.ArrayList;
import java.util.List;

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
    /** The pages a test opened, closed after it so that none of them takes the next test's pay results. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * No sign-in happens here: each test signs in its own account after the main page settles.
     */
    @Before
    public void startTheApp() throws Exception {
        // The main page connects the pay channels (InitController), as at the app's start.
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        BackendRule.idle(10, Duration.ofMillis(500));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> page : opened) page.pause().stop().destroy();
        main.pause().stop().destroy();
        AccountManager.clearUserData();
        CookieSharePrefUtil.INSTANCE.removeCookie();
    }

    @Test
    public void aMemberSeesTheGoodsWithPricesAndTheMembership() throws Exception {
        server.signIn(main.get(), "second@reader.test");
        VipRechargeCenterActivity center = openCenter();
        View page = center.getWindow().getDecorView();
        assertTrue(BackendRule.shows(page, "3 months"));
        assertTrue(BackendRule.shows(page, "12.99"));
        assertTrue(BackendRule.shows(page, "Member until 2027-01-01"));
        // "Billing records" opens the member's bills.
        center.findViewById(R.id.tradingRecord).performClick();
        assertEquals(MemberRecordActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyingAMembershipSendsAnOrderThatStaysUnpaid() throws Exception {
        server.signIn(main.get(), "reader@reader.test");
        VipRechargeCenterActivity center = openCenter();
        center.findViewById(R.id.memberOpenViewLayout).performClick();
        // The pay page starts only after the tap's own work has run; peek leaves the intent for
        // getNextStartedActivity.
        BackendRule.idleWhile(40, Duration.ofMillis(500), () -> shadowOf(center).peekNextStartedActivity() == null);
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(TranslucentPayActivity.class.getName(), next.getComponent().getClassName());
        Activity pay = open(Robolectric.buildActivity(TranslucentPayActivity.class, next)).get();
        // Both checks are needed: there may be no dialog yet, or the latest one may lack the pay
        // button.
        BackendRule.idleWhile(40, Duration.ofMillis(500), () -> ShadowDialog.getLatestDialog() == null
                || ShadowDialog.getLatestDialog().findViewById(R.id.payConfirmBtn) == null);
        ShadowDialog.getLatestDialog().findViewById(R.id.payConfirmBtn).performClick();
        String failedTitle = pay.getString(R.string.recharge_failed_result_title);
        // For a membership the failure shows in a dialog of its own, so the latest dialog is
        // watched, not the pay page.
        BackendRule.idleWhile(40, Duration.ofMillis(500),
                () -> !BackendRule.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), failedTitle));

        JsonObject order = server.backend().orders().get(0);
        // good_type 2 and good_id 501 are the membership good tapped; status 1 means unpaid.
        assertEquals(2, order.get("good_type").getAsInt());
        assertEquals(501, order.get("good_id").getAsInt());
        assertEquals(1, order.get("pay_status").getAsInt());
        Dialog failed = ShadowDialog.getLatestDialog();
        // After idling it is still showing, so the failure dialog stays until the user closes it.
        assertTrue(failed.isShowing());
        assertTrue(BackendRule.shows(failed.getWindow().getDecorView(), failedTitle));
    }

    /** The center as the app's member entries open it (LaunchVipRecharge through VipRechargeCenterActivity.start). */
    private VipRechargeCenterActivity openCenter() throws InterruptedException {
        // start only records an intent on the main page; the center is then built from that intent
        // with the params start put in.
        VipRechargeCenterActivity.Companion.start(main.get(), LaunchVipRecharge.createDefault());
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        VipRechargeCenterActivity center = open(Robolectric.buildActivity(VipRechargeCenterActivity.class, intent)).get();
        // The goods load after setup; the center is ready once a price shows.
        BackendRule.idleWhile(40, Duration.ofMillis(500), () -> !BackendRule.shows(center.getWindow().getDecorView(), "12.99"));
        return center;
    }

    private <T extends Activity> ActivityController<T> open(ActivityController<T> page) {
        opened.add(page);
        return page.setup();
    }
}
