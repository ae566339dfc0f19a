package com.cyvetec.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.client.library.kkpage.ui.activity.KKHybridActivity;
import com.cyvetec.library.businessbase.CookieSharePrefUtil;
import com.cyvetec.library.libtopicdetail.ui.TopicDetailActivity;
import com.cyvetec.library.webview.model.HybridParam;
import com.cyvetec.main.settings.SettingsActivity;
import com.cyvetec.pay.kkb.wallet.WalletActivity;
import com.cyvetec.pay.member.personaldressup.PersonalDressUpActivity;
import com.cyvetec.pay.member.ui.activity.VipRechargeCenterActivity;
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

    /**
     * Kept so that tearDown can destroy the activity.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        idle();
    }

    @After
    public void tearDown() throws Exception {
        // The activity is destroyed and the account and cookie are cleared, so a sign-in in one
        // test does not carry over to the next, which starts as a visitor.
        controller.pause().stop().destroy();
        AccountManager.clearUserData();
        CookieSharePrefUtil.INSTANCE.removeCookie();
    }

    @Test
    public void aVisitorIsAskedToSignInAndSeesTheEntriesAndTasks() throws Exception {
        View tab = openMeTab();
        // A visitor's name field shows the sign-in prompt.
        assertEquals(controller.get().getString(R.string.ProfileHeaderView_res_id_139_1641867744), loginName(tab));
        // The coupon entry's sub-line is the text the backend sends for it.
        assertEquals("Coupons for your comics", ((TextView) tab.findViewById(R.id.profile_coupon_item).findViewById(R.id.item_sub)).getText().toString());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.profile_welfare_item).getVisibility());
        // The task center lists exactly one task.
        assertEquals(1, ((RecyclerView) tab.findViewById(R.id.profile_task_center).findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void signingInOnTheTabShowsTheUsersName() throws Exception {
        View tab = openMeTab();
        // Signing in through the rule's backend updates the header to the account's name.
        server.signIn(controller.get(), "reader@reader.test");
        assertEquals("Reader One", loginName(tab));
    }

    @Test
    public void tappingTheNameAsksAVisitorToSignIn() throws Exception {
        View tab = openMeTab();
        // For a visitor, a tap on the name opens the login bottom sheet within this activity, not
        // a new page.
        tab.findViewById(R.id.content_login).performClick();
        idle();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("LoginBottomSheetFragment"));
    }

    @Test
    public void theTabsEntriesOpenTheirPages() throws Exception {
        View tab = openMeTab();
        server.signIn(controller.get(), "reader@reader.test");
        tab.findViewById(R.id.profile_coupon_item).performClick();
        Intent page = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(KKHybridActivity.class.getName(), page.getComponent().getClassName());
        // The coupon page is a hybrid page; its URL arrives in the "params" extra.
        assertTrue(((HybridParam) page.getParcelableExtra("params")).getUrl().endsWith("/h5/profile/1102"));
        assertOpens(tab.findViewById(R.id.img_operate_entrance), SettingsActivity.class);
        assertOpens(tab.findViewById(R.id.profile_wallet), WalletActivity.class);
        assertOpens(tab.findViewById(R.id.profile_member_center), VipRechargeCenterActivity.class);
        // Two different classes share the name MoreTabActivity, so both are written in full: one
        // for messages, one for history.
        assertOpens(tab.findViewById(R.id.profile_messages), com.cyvetec.comic.lib.message.ui.MoreTabActivity.class);
        assertOpens(tab.findViewById(R.id.profile_history), com.cyvetec.user.MoreTabActivity.class);
        assertOpens(tab.findViewById(R.id.profile_dress_up), PersonalDressUpActivity.class);
        RecyclerView tasks = tab.findViewById(R.id.profile_task_center).findViewById(R.id.recycler_view);
        // Measured and laid out by hand at 1080 × 400 so that the list creates its item views;
        // without this getChildAt(0) is null.
        tasks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        tasks.layout(0, 0, 1080, 400);
        // The tap goes to the first task's second child.
        assertOpens(((ViewGroup) tasks.getChildAt(0)).getChildAt(1), TopicDetailActivity.class);
    }

    private void assertOpens(View entry, Class<?> page) throws Exception {
        entry.performClick();
        idle();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        // If nothing was started, the comparison fails naming the expected page instead of
        // throwing on null.
        assertEquals(page.getName(), next == null ? null : next.getComponent().getClassName());
    }

    private View openMeTab() throws Exception {
        // Position 2 is the "Me" tab; its fragment has tab id 3.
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
