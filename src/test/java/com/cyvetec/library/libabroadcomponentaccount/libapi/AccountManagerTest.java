package com.cyvetec.library.libabroadcomponentaccount.libapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.android.arouter.launcher.ARouterConfig;
import com.cyvetec.comic.network.NetWorkEnvHelper;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.account.api.KKAccountAction;
import com.cyvetec.library.account.api.KKAccountChangeListener;
import com.cyvetec.library.libabroadsocial.libapi.net.LoginResponse;
import com.dordero.asia.fareast.ShadowMMKV;
import com.dordero.asia.fareast.backend.LocalBackend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Who is signed in: nobody at first, the login response's user after sign-in, nobody after the data is cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AccountManagerTest {

    private LocalBackend backend;
    private final List<KKAccountAction> actions = new ArrayList<>();
    private final KKAccountChangeListener listener = actions::add;

    @Before
    public void setUp() throws IOException {
        Global.init(RuntimeEnvironment.getApplication());
        ARouter.getInstance().init(new ARouterConfig(RuntimeEnvironment.getApplication()));
        backend = LocalBackend.start();
        NetWorkEnvHelper.INSTANCE.applyNetStatus(3);
        NetWorkEnvHelper.INSTANCE.applyMockHost(backend.baseUrl());
        AccountManager.clearUserData();
        AccountManager.addAccountListener(listener);
    }

    @After
    public void tearDown() throws IOException {
        AccountManager.removeAccountListener(listener);
        backend.close();
    }

    @Test
    public void signInMakesTheResponsesUserCurrentAndClearingSignsOut() {
        assertFalse(AccountManager.isLoggedIn());
        assertTrue(AccountManager.isCurrentAccount(-1L));

        LoginResponse response = new LoginResponse();
        response.setId(42L);
        AccountManager.INSTANCE.handleLoginResponse(response);

        assertTrue(AccountManager.isLoggedIn());
        assertTrue(AccountManager.isCurrentAccount(42L));

        AccountManager.clearUserData();

        assertFalse(AccountManager.isLoggedIn());
        assertEquals(-1L, AccountManager.getUserId());
        assertTrue(actions.contains(KKAccountAction.REMOVE));
    }

    /** A listener that stops listening when told leaves the next one told too. */
    @Test
    public void aListenerThatStopsListeningWhenToldLeavesTheOthersTold() {
        AccountManager.removeAccountListener(listener);
        AccountManager.addAccountListener(new KKAccountChangeListener() {
            @Override
            public void onChange(KKAccountAction action) {
                AccountManager.removeAccountListener(this);
            }
        });
        AccountManager.addAccountListener(listener);

        AccountManager.clearUserData();

        assertTrue(actions.contains(KKAccountAction.REMOVE));
    }
}
