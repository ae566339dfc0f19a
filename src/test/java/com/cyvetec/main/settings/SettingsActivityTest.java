package com.cyvetec.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvetec.client.library.kkpage.ui.activity.KKHybridActivity;
import com.cyvetec.library.businessbase.CookieSharePrefUtil;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.library.webview.model.HybridParam;
import com.cyvetec.main.MainActivity;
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
import org.robolectric.shadows.ShadowDialog;

/** Settings as a signed-in reader sees it: its rows with their words, the user agreement's page, signing out. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SettingsActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Sign-out after every test, so the next test does not start with this reader's session: the
     * stored user data and the cookie are cleared together.
     */
    @After
    public void tearDown() {
        AccountManager.clearUserData();
        CookieSharePrefUtil.INSTANCE.removeCookie();
    }

    @Test
    public void theRowsShowTheirWordsTheAgreementOpensItsPageAndLogOutSignsOut() throws Exception {
        // The reader is signed in before the page is built, so the page is built with the session
        // already in place.
        server.signIn(RuntimeEnvironment.getApplication(), "reader@reader.test");
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // With the looper paused, nothing posted runs by itself; this lets the page's queued work
        // and backend replies run before its rows are read.
        BackendRule.idle(3, Duration.ofMillis(500));
        View root = activity.findViewById(R.id.content_main);
        // Rows are found by their visible words, and each failure names the missing word as its
        // message.
        for (int word : new int[]{R.string.layouts_clean_cache_layout, R.string.title_activity_feedback, R.string.service_agreement,
                R.string.more_privacy_policy, R.string.layouts_setting_pwd_layout, R.string.more_logout}) {
            assertTrue(activity.getString(word), BackendRule.shows(root, activity.getString(word)));
        }

        activity.findViewById(R.id.user_agreement).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(KKHybridActivity.class.getName(), web.getComponent().getClassName());
        // Only the end of the address is checked, so the host in front of it may change.
        assertTrue(((HybridParam) web.getParcelableExtra("params")).getUrl().endsWith("pro/202110/protocol/"));

        activity.findViewById(R.id.more_logout).performClick();
        BackendRule.idle(1, Duration.ofMillis(100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(BackendRule.shows(dialog.getWindow().getDecorView(), activity.getString(R.string.more_logout)));
        // the confirming button carries the title's word: the last view showing it
        lastShowing(dialog.getWindow().getDecorView(), activity.getString(R.string.more_logout)).performClick();
        // Sign-out ends by starting the main page, so it gets a longer wait than opening the
        // dialog.
        BackendRule.idle(10, Duration.ofMillis(500));
        assertFalse(AccountManager.isLoggedIn());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first, parent before children, and a later match replaces an earlier one: the result
     * is the last view in tree order whose text equals the given text, or null if none does. In
     * the dialog the title shows the word before the button.
     */
    private static View lastShowing(View view, String text) {
        View found = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View in = lastShowing(((ViewGroup) view).getChildAt(i), text);
            if (in != null) found = in;
        }
        return found;
    }
}
