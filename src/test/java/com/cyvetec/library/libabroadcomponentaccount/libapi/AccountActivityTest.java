package com.cyvetec.library.libabroadcomponentaccount.libapi;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cyvetec.library.libabroadcomponentaccount.libapi.activity.AccountActivity;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowChoreographer;

/** The account page, wrapped with the KKToolBar, settles and shows its sign-in button on screen below the toolbar. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AccountActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theSignInPageSettlesBelowTheToolbar() throws InterruptedException {
        // Frames wait for the looper's clock, so a layout that never settles fails the checks instead of hanging.
        ShadowChoreographer.setPaused(true);
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Lets the layout run before any position is read.
        BackendRule.idle(5, Duration.ofMillis(500));
        View login = activity.findViewById(R.id.mBTLogin);
        View toolbar = activity.findViewById(R.id.toolbar);
        int[] loginAt = new int[2];
        int[] toolbarAt = new int[2];
        login.getLocationOnScreen(loginAt);
        toolbar.getLocationOnScreen(toolbarAt);
        // A toolbar with zero height would pass the check below without the page being placed
        // under it.
        assertTrue(login.isShown() && toolbar.getHeight() > 0);
        // Positions are on-screen, so the login button's top must be at or below the toolbar's
        // bottom edge.
        assertTrue(loginAt[1] >= toolbarAt[1] + toolbar.getHeight());
        // The button's bottom edge must also stay inside the window.
        assertTrue(loginAt[1] + login.getHeight() <= activity.getWindow().getDecorView().getHeight());
    }
}
