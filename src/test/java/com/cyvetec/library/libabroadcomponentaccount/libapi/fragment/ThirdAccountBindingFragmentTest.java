package com.cyvetec.library.libabroadcomponentaccount.libapi.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.library.businessbase.CookieSharePrefUtil;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.library.libabroadcomponentaccount.libapi.activity.AccountActivity;
import com.cyvetec.library.libabroadcomponentaccount.libapi.activity.EditDataActivity;
import com.cyvetec.library.libabroadcomponentaccount.libapi.controller.CMConstant;
import com.cyvetec.library.libabroadcomponentaccount.libapi.model.ThirdAccountListResponse;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The account page, from the Me tab's header of a signed-in user: the app's id (copied when tapped), the email bound
 * with the user's address (its row opens the bind-email page), Facebook and Google not bound.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ThirdAccountBindingFragmentTest {

    @Rule
    public final BackendRule server = new BackendRule();

    private ActivityController<MainActivity> main;
    private ActivityController<EditDataActivity> page;

    /**
     * page is still null when the test stops before building it. The sign-in and cookie are
     * cleared so they don't leak into other tests.
     */
    @After
    public void tearDown() {
        if (page != null) page.pause().stop().destroy();
        main.pause().stop().destroy();
        AccountManager.clearUserData();
        CookieSharePrefUtil.INSTANCE.removeCookie();
    }

    @Test
    public void theHeaderOpensTheUsersAccounts() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        BackendRule.idle(10, Duration.ofMillis(500));
        main.get().getTabLayout().getTab(2).performClick();
        BackendRule.idle(10, Duration.ofMillis(500));
        // The user is signed in only after the tab is open. Its header's content_login then opens
        // the account page.
        server.signIn(main.get(), "reader@reader.test");
        main.get().getFragmentByTabId(3).getView().findViewById(R.id.content_login).performClick();
        // Robolectric records the started activity without launching it, so the page is built from
        // that Intent and gets its extras.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(EditDataActivity.class.getName(), next.getComponent().getClassName());
        page = Robolectric.buildActivity(EditDataActivity.class, next).setup();
        EditDataActivity activity = page.get();
        RecyclerView list = activity.findViewById(R.id.mRecycler);
        // The account list loads from the backend, so the test waits up to 40 × 500 ms = 20 s of
        // looper time for the id "2001" to appear.
        BackendRule.idleWhile(40, Duration.ofMillis(500), () -> !BackendRule.shows(list, "2001"));

        View kkid = row(list, ThirdAccountListResponse.LOGIN_TYPE_KKID);
        View email = row(list, ThirdAccountListResponse.LOGIN_TYPE_EMAIL);
        assertEquals("2001", text(kkid, R.id.nickName));
        assertEquals("reader@reader.test", text(email, R.id.nickName));
        // A bound email hides its bind button.
        assertEquals(View.GONE, email.findViewById(R.id.bind).getVisibility());
        // Tapping the id copies it to the clipboard as plain text.
        kkid.findViewById(R.id.nickName).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("2001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Tapping the bound email opens the account page with the bind-email path.
        email.findViewById(R.id.nickName).performClick();
        Intent bindEmail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), bindEmail.getComponent().getClassName());
        assertEquals(CMConstant.LoginType.BIND_EMAIL.getType(), bindEmail.getStringExtra("path"));

        // The third-party rows, further down the page
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        BackendRule.idle(1, Duration.ofMillis(500));
        for (String provider : new String[]{ThirdAccountListResponse.LOGIN_TYPE_FACEBOOK, ThirdAccountListResponse.LOGIN_TYPE_GOOGLE}) {
            View third = row(list, provider);
            assertEquals(View.VISIBLE, third.findViewById(R.id.bind).getVisibility());
            // Unbound providers show the bind button with the binding label.
            assertEquals(activity.getString(R.string.account_third_account_binding), text(third, R.id.bind));
        }
    }

    /** The shown row whose account label is this text. */
    private static View row(RecyclerView list, String label) {
        // Throws instead of returning null, so a missing row fails with its label in the message.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView account = row.findViewById(R.id.account);
            if (account != null && label.contentEquals(account.getText())) return row;
        }
        throw new AssertionError("no row " + label);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
