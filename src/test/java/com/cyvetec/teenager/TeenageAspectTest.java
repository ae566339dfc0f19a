package com.cyvetec.teenager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.android.arouter.launcher.ARouterConfig;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.businessbase.R;
import com.cyvetec.library.keyValueStorage.sp.KvManager;
import com.dordero.asia.fareast.ShadowMMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Teenager mode: views marked while it is on swallow their clicks; others click normally. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TeenageAspectTest {

    private View view;

    @Before
    public void setUp() {
        Global.init(RuntimeEnvironment.getApplication());
        ARouter.getInstance().init(new ARouterConfig(RuntimeEnvironment.getApplication()));
        view = new View(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        setTeenagerMode(false);
    }

    private void setTeenagerMode(boolean on) {
        KvManager.INSTANCE.getDefaultOperation().putBoolean("key_teenager_mode", on).commit();
    }

    @Test
    public void inTeenagerModeAMarkedViewsClickIsBlocked() {
        setTeenagerMode(true);
        TeenageAspect.disableClickForTeenager(view);

        assertEquals(false, view.getTag(R.id.teenager_mode_clickable));
        // true: the click is stopped (the callers return early on it)
        assertTrue(TeenageAspect.isClickAllowed(view));
    }

    @Test
    public void outsideTeenagerModeViewsStayClickable() {
        TeenageAspect.disableClickForTeenager(view);

        assertNull(view.getTag(R.id.teenager_mode_clickable));
        assertFalse(TeenageAspect.isClickAllowed(view));
        view.setTag(R.id.teenager_mode_clickable, true);
        assertFalse(TeenageAspect.isClickAllowed(view));
    }
}
