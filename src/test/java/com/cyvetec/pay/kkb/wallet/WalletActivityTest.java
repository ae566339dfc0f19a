package com.cyvetec.pay.kkb.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvetec.library.businessbase.CookieSharePrefUtil;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.pay.kkb.wallet.record.TradingRecordActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The wallet shows the signed-in user's coins and the backend's menu; its trade details open the records. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class WalletActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    private ActivityController<WalletActivity> controller;

    /**
     * Destroys the wallet before sign-out is cleared, so the page is gone before the account's
     * data goes.
     */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        AccountManager.clearUserData();
        CookieSharePrefUtil.INSTANCE.removeCookie();
    }

    @Test
    public void theWalletShowsTheBalanceAndItsMenu() throws Exception {
        server.signIn(RuntimeEnvironment.getApplication(), "reader@reader.test");
        controller = Robolectric.buildActivity(WalletActivity.class).setup();
        WalletActivity wallet = controller.get();
        // With the looper paused, this lets the balance and menu requests reply before the page is
        // read.
        BackendRule.idle(10, Duration.ofMillis(500));
        View page = wallet.getWindow().getDecorView();
        // 120 is the coin balance the backend holds for this reader.
        assertTrue(BackendRule.shows(page, "120"));
        assertTrue(BackendRule.shows(page, "Vouchers"));
        assertTrue(BackendRule.shows(page, "Transaction details"));

        // The tap goes to the clickable row around the words, since a tap on the text reaches that
        // row.
        rowShowing(page, "Transaction details").performClick();
        assertEquals(TradingRecordActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    /** The clickable view around the shown text, as a tap on the text reaches it. */
    private static View rowShowing(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.hasOnClickListeners()) view = (View) view.getParent();
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = rowShowing(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
