package com.cyvetec.main.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.library.businessbase.CookieSharePrefUtil;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.main.MainActivity;
import com.cyvetec.pay.member.ui.view.KKUserNickView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The main page's "Me" tab: the account header and the backend's profile entries and tasks. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MainTabProfileTest {

    @Rule
    public final BackendRule server = new BackendRule();

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        idle();
    }

    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        AccountManager.clearUserData();
        CookieSharePrefUtil.INSTANCE.removeCookie();
    }

    @Test
    public void aVisitorIsAskedToSignInAndSeesTheEntriesAndTasks() throws Exception {
        View tab = openMeTab();
        assertEquals(controller.get().getString(R.string.ProfileHeaderView_res_id_139_1641867744), loginName(tab));
        assertEquals("Coupons for your comics", ((TextView) tab.findViewById(R.id.profile_coupon_item).findViewById(R.id.item_sub)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.profile_welfare_item).getVisibility());
        assertEquals(1, ((RecyclerView) tab.findViewById(R.id.profile_task_center).findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void signingInOnTheTabShowsTheUsersName() throws Exception {
        View tab = openMeTab();
        server.signIn(controller.get(), "reader@reader.test");
        assertEquals("Reader One", loginName(tab));
    }

    private View openMeTab() throws Exception {
        controller.get().getTabLayout().getTab(2).performClick();
        idle();
        return controller.get().getFragmentByTabId(3).getView();
    }

    private static String loginName(View tab) {
        return ((KKUserNickView) tab.findViewById(R.id.login_name)).getText();
    }

    private static void idle() throws InterruptedException {
        BackendRule.idle(10, Duration.ofMillis(500));
    }
}
