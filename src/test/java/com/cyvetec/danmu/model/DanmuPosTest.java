package com.cyvetec.danmu.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.android.arouter.launcher.ARouterConfig;
import com.cyvetec.library.account.model.SignUserInfo;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.library.libabroadcomponentaccount.libapi.db.AccountSharePrefUtil;
import com.dordero.asia.fareast.ShadowMMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The danmu a signed-in user has just sent, shown before the server's list has it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DanmuPosTest {

    @Before
    public void setUp() {
        Global.init(RuntimeEnvironment.getApplication());
        ARouter.getInstance().init(new ARouterConfig(RuntimeEnvironment.getApplication()));
        AccountManager.clearUserData();
    }

    @After
    public void tearDown() {
        AccountManager.clearUserData();
    }

    @Test
    public void anAuthorsDanmuWithoutABubbleShowsTheAuthorsAvatar() {
        AccountSharePrefUtil.saveUserInfo(new SignUserInfo.Builder()
                .withUserId("7").withUserName("Mia").withUserRole(1)
                .withAvatarUrl("https://img.test/mia.png").build());

        Danmu danmu = new DanmuPos().fakeDanmu("d1", 0);

        assertEquals("https://img.test/mia.png", danmu.user.avatarUrl);
        assertTrue(danmu.isAvatarShow());
    }
}
