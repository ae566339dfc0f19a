package com.cyvetec.pay.kkb.recharge.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvetec.library.businessbase.CookieSharePrefUtil;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.main.MainActivity;
import com.cyvetec.pay.kkb.recharge.param.launch.RechargeCenterParam;
import com.cyvetec.pay.kkb.wallet.record.TradingRecordActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Top-up from the wallet's recharge button: the coin goods with their prices; a good's pay dialog sends the order,
 * which the billing never pays, so the app shows its failed payment and the coins stay as they were. A top-up that
 * is paid (the test's own call) is listed in the trading records.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RechargeCenterActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Kept so that tearDown can destroy the main page after the opened pages.
     */
    private ActivityController<MainActivity> main;
    /** The pages a test opened, closed after it so that none of them takes the next test's pay results. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startTheApp() throws Exception {
        // The main page connects the pay channels (InitController), as at the app's start.
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // The main page settles before sign-in, and its own context is used for the sign-in.
        BackendRule.idle(10, Duration.ofMillis(500));
        server.signIn(main.get(), "reader@reader.test");
    }

    @After
    public void tearDown() {
        // Pages are closed in the order they were opened, and all of them before the main page.
        for (ActivityController<?> page : opened) page.pause().stop().destroy();
        main.pause().stop().destroy();
        AccountManager.clearUserData();
        CookieSharePrefUtil.INSTANCE.removeCookie();
    }

    @Test
    public void aTopUpOrderReachesTheBackendUnpaidAndTheCoinsStayUntilPaid() throws Exception {
        RechargeCenterActivity center = openCenter();
        // Waits up to 40 rounds of 500 ms for the price to show; the assertion repeats the check,
        // so running out of time fails here with a clear cause.
        BackendRule.idleWhile(40, Duration.ofMillis(500), () -> !BackendRule.shows(center.getWindow().getDecorView(), "$0.99"));
        assertTrue(BackendRule.shows(center.getWindow().getDecorView(), "$0.99"));
        Activity pay = orderFirstGood(center);

        List<JsonObject> orders = server.backend().orders();
        // Exactly one order: the single tap on pay sent one order and no repeats.
        assertEquals(1, orders.size());
        assertEquals(601, orders.get(0).get("good_id").getAsInt());
        // Status 1 is what the backend records for an order that has not been paid.
        assertEquals(1, orders.get(0).get("pay_status").getAsInt());
        assertTrue(BackendRule.shows(pay.getWindow().getDecorView(), pay.getString(R.string.pay_dialog_pay_fail)));
        // 120 is this reader's coin balance on the backend; it still shows, so the failed payment
        // changed nothing.
        assertTrue(BackendRule.shows(center.getWindow().getDecorView(), "120"));

        // Once paid (the billing's confirmation, which only a test gives), the top-up is listed in the trading records.
        server.backend().payOrder(server.backend().orders().get(0).get("order_id").getAsString());

        // Opened only after payOrder, so the first load of the records already includes the paid
        // top-up.
        TradingRecordActivity records = Robolectric.setupActivity(TradingRecordActivity.class);
        BackendRule.idleWhile(40, Duration.ofMillis(500), () -> !BackendRule.shows(records.getWindow().getDecorView(), "Google Play"));
        assertTrue(BackendRule.shows(records.getWindow().getDecorView(), "Google Play"));
        // 60 is the number of coins the paid order added. It is matched through the app's own
        // string, so a change in wording there does not break the check.
        assertTrue(BackendRule.shows(records.getWindow().getDecorView(), records.getString(R.string.recharge_detail_item_kkb, 60)));
    }

    /** The recharge center as the wallet's recharge button opens it. */
    private RechargeCenterActivity openCenter() throws InterruptedException {
        // "MyWalletPage" is the source the wallet's recharge button gives.
        RechargeCenterParam param = new RechargeCenterParam();
        param.setFrom("MyWalletPage");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeCenterActivity.class)
                .putExtra(RechargeCenterActivity.Companion.getIntentParamKey(), param);
        RechargeCenterActivity center = open(Robolectric.buildActivity(RechargeCenterActivity.class, intent)).get();
        // The goods load after setup; the page is ready once a good's row exists.
        BackendRule.idleWhile(40, Duration.ofMillis(500), () -> center.findViewById(R.id.recharge_item_goods_detail_layout) == null);
        return center;
    }

    /** Taps the first good and, in its pay dialog, the pay button; the see-through pay page it opened. */
    private Activity orderFirstGood(RechargeCenterActivity center) throws InterruptedException {
        // findViewById returns the first such row in the tree, which is the first good.
        center.findViewById(R.id.recharge_item_goods_detail_layout).performClick();
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(TranslucentPayActivity.class.getName(), next.getComponent().getClassName());
        Activity pay = open(Robolectric.buildActivity(TranslucentPayActivity.class, next)).get();
        // Both checks are needed: there may be no dialog yet, or the latest one may be an earlier
        // dialog without the pay button.
        BackendRule.idleWhile(40, Duration.ofMillis(500), () -> ShadowDialog.getLatestDialog() == null
                || ShadowDialog.getLatestDialog().findViewById(R.id.payConfirmBtn) == null);
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.payConfirmBtn);
        confirm.performClick();
        // The billing never pays, so waiting for the failure text is waiting for the order round
        // trip to end.
        BackendRule.idleWhile(40, Duration.ofMillis(500),
                () -> !BackendRule.shows(pay.getWindow().getDecorView(), pay.getString(R.string.pay_dialog_pay_fail)));
        return pay;
    }

    /**
     * The page is registered before setup, so tearDown closes every page this test built.
     */
    private <T extends Activity> ActivityController<T> open(ActivityController<T> page) {
        opened.add(page);
        return page.setup();
    }
}
