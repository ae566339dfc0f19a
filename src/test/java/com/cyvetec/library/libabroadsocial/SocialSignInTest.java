package com.cyvetec.library.libabroadsocial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.cyvetec.comic.social.SocialManager;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.library.social.api.SocialException;
import com.cyvetec.library.social.api.login.SocialLoginCallback;
import com.cyvetec.main.MainActivity;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The sign-in sheet's Google and Facebook buttons: without their services the sign-in ends cancelled and the sheet stays.
 * A social login's result reaches the login listener set for it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SocialSignInTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aCancelledGoogleOrFacebookSignInLeavesTheSheetOpenAndTheUserSignedOut() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        BackendRule.idle(5, Duration.ofMillis(200));
        AccountManager.showLoginSheet(main);
        BackendRule.idle(5, Duration.ofMillis(200));
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("LoginBottomSheetFragment");
        Dialog dialog = sheet.getDialog();

        dialog.findViewById(R.id.mBTLoginGoogle).performClick();
        Activity google = Robolectric.buildActivity(com.cyvetec.library.libabroadsocial.libgoogle.TransferActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult signIn = shadowOf(google).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", signIn.intent.getComponent().getClassName());
        shadowOf(google).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertTrue(google.isFinishing());

        dialog.findViewById(R.id.mBTLoginFacebook).performClick();
        Activity facebook = Robolectric.buildActivity(com.cyvetec.library.libabroadsocial.libfacebook.TransferActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(facebook.isFinishing());

        BackendRule.idle(2, Duration.ofMillis(200));
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.mBTLoginFacebook).isShown());
        assertFalse(AccountManager.isLoggedIn());
    }

    @Test
    public void aSocialLoginsResultsReachTheLoginListenerSetForIt() throws Exception {
        List<String> events = new ArrayList<>();
        SocialManager.setLoginCallback(new SocialLoginCallback() {
            @Override
            public void onSuccess(int action) {
                events.add("success " + action);
            }

            @Override
            public void onFailure(int action, SocialException ex) {
                events.add("failure " + action);
            }

            @Override
            public void onError(SocialException ex) {
                events.add("error");
            }

            @Override
            public void onCancel(int action) {
                events.add("cancel " + action);
            }
        });
        try {
            SocialLoginCallback login = SocialManager.createLoginCallback();
            login.onSuccess(1);
            login.onCancel(3);
            login.onFailure(5, new SocialException(0));
            login.onError(new SocialException(0));
            BackendRule.idle(2, Duration.ofMillis(200));
        } finally {
            SocialManager.setLoginCallback(null);
        }
        assertEquals(Arrays.asList("success 1", "cancel 3", "failure 5", "error"), events);
    }
}
