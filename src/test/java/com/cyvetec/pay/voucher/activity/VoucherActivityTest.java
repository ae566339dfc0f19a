package com.cyvetec.pay.voucher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cyvetec.library.businessbase.CookieSharePrefUtil;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.R;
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

/** The vouchers list the user's vouchers by topic; a voucher's details show its discounts. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class VoucherActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @After
    public void tearDown() {
        // Signs the user out, so the next test starts as a visitor.
        AccountManager.clearUserData();
        CookieSharePrefUtil.INSTANCE.removeCookie();
    }

    @Test
    public void theVouchersAndAVouchersDetailsShow() throws Exception {
        // Signs in through the application, before the list is built, so the list loads as the
        // user.
        server.signIn(RuntimeEnvironment.getApplication(), "reader@reader.test");
        VoucherActivity list = Robolectric.setupActivity(VoucherActivity.class);
        BackendRule.idle(10, Duration.ofMillis(500));
        View page = list.getWindow().getDecorView();
        assertTrue(BackendRule.shows(page, "Night Market Detective"));
        // The used vouchers' header shows along with the user's vouchers.
        assertTrue(BackendRule.shows(page, list.getString(R.string.voucher_used_header_title)));

        // Robolectric only records the start, so the detail page is built by hand from the
        // recorded intent.
        list.findViewById(R.id.voucher_help).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(VoucherDetailActivity.class.getName(), next.getComponent().getClassName());
        VoucherDetailActivity detail = Robolectric.buildActivity(VoucherDetailActivity.class, next).setup().get();
        // The details page makes its own backend call.
        BackendRule.idle(5, Duration.ofMillis(500));
        View details = detail.getWindow().getDecorView();
        // These values come from the local backend's voucher data.
        assertTrue(BackendRule.shows(details, "3"));
        assertTrue(BackendRule.shows(details, detail.getString(R.string.voucher_discount, 10)));
        assertTrue(BackendRule.shows(details, detail.getString(R.string.voucher_use_right_now)));
    }
}
