package com.cyvetec.library.libabroadcomponentaccount.libapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvetec.comic.network.NetWorkEnvHelper;
import com.cyvetec.library.businessbase.CookieSharePrefUtil;
import com.cyvetec.library.libabroadcomponentaccount.libapi.impl.IAccountDataProvider;
import com.cyvetec.library.libabroadcomponentaccount.libapi.net.AccountBaseModel;
import com.cyvetec.library.libabroadcomponentaccount.libapi.net.AccountInterface;
import com.cyvetec.library.libabroadsocial.libapi.QuickLoginManager;
import com.cyvetec.library.net.callback.UiCallBack;
import com.cyvetec.library.net.exception.NetException;
import com.dordero.asia.fareast.ShadowMMKV;
import com.dordero.asia.fareast.backend.LocalBackend;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The email code sign-in as the account pages make it, through the app's encrypted requests: the code mailed to the
 * address signs it in, and the session then fetches the user's info.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class EmailSignInTest {

    @Test
    public void theMailedCodeSignsTheAddressIn() throws Exception {
        try (LocalBackend backend = LocalBackend.start()) {
            NetWorkEnvHelper.INSTANCE.applyNetStatus(3);
            NetWorkEnvHelper.INSTANCE.applyMockHost(backend.baseUrl());
            String email = "reader@reader.test";

            AccountInterface.Companion.getAccountInterface().sendEmailCode(email, "register_signin").enqueue(new UiCallBack<AccountBaseModel>() {
                @Override
                public void onSuccessful(AccountBaseModel response) {
                }

                @Override
                public void onFailure(NetException e) {
                }
            });
            idle();
            String code = backend.codeSentTo(email);
            assertNotNull(code);

            QuickLoginManager.getInstance().loginWithAccount(RuntimeEnvironment.getApplication(), 3, email, code,
                    response -> {
                        if (response != null) {
                            AccountManager.INSTANCE.handleLoginResponse(response);
                        }
                    });
            idle();

            assertTrue(AccountManager.isLoggedIn());
            assertEquals(2001L, AccountManager.getUserId());
            assertEquals("2001", AccountManager.getSignUserInfo().userInfo.userId);
            // the provider's access token is the session the sign-in gave, as the stored cookie that requests send holds it
            String token = new IAccountDataProvider().getAccessToken();
            assertFalse(token.isEmpty());
            assertTrue(Arrays.asList(CookieSharePrefUtil.INSTANCE.getCookie().split(";")).contains("session=" + token));
        } finally {
            AccountManager.clearUserData();
            CookieSharePrefUtil.INSTANCE.removeCookie();
        }
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }
}
