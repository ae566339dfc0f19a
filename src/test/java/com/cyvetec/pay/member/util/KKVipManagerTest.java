package com.cyvetec.pay.member.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvetec.comic.rest.model.UserVipInfo;
import com.cyvetec.library.base.Global;
import com.dordero.asia.fareast.ShadowMMKV;
import com.google.gson.Gson;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Membership as the app reads it: nothing known is no membership, and a known one survives a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class KKVipManagerTest {

    private Context context;

    @Before
    public void init() {
        // The application is a plain Application, so its own setup does not run and Global is
        // initialized here before KKVipManager is used.
        Global.init(RuntimeEnvironment.getApplication());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void forget() throws Exception {
        // Cleared through the setter, as the app clears it, so nothing this test cached reaches
        // the next one.
        UserVipCache.INSTANCE.setVipInfo(null);
    }

    /**
     * Drops only the in-memory copy, through reflection on the private field; what is in storage
     * stays, so the next read must come from storage.
     */
    private static void restartProcess() throws Exception {
        Field f = UserVipCache.class.getDeclaredField("vipInfo");
        f.setAccessible(true);
        f.set(UserVipCache.INSTANCE, null);
    }

    @Test
    public void withNothingCachedTheUserIsNoMember() throws Exception {
        restartProcess();
        assertFalse(KKVipManager.isUserVip(context));
        assertFalse(KKVipManager.isVipBanned(context));
        assertEquals(0, KKVipManager.getRemainedTime(context));
        // This is the label the manager gives for no membership; it is matched exactly.
        assertEquals("非会员", KKVipManager.getMemberIdentityLabel(context));
    }

    @Test
    public void theServersMembershipIsKeptAcrossARestart() throws Exception {
        // Built from JSON with the server's field names, so the mapping into UserVipInfo is tested
        // too.
        UserVipInfo info = new Gson().fromJson(
                "{\"is_user_vip\":true,\"member_identity\":\"gold\",\"remained_time\":3600}", UserVipInfo.class);
        UserVipCache.INSTANCE.setVipInfo(info);
        restartProcess();
        assertTrue(KKVipManager.isUserVip(context));
        assertEquals("gold", KKVipManager.getMemberIdentityLabel(context));
        assertEquals(3600, KKVipManager.getRemainedTime(context));
    }
}
