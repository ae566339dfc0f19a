package com.cyvetec.library.kv.impl;

import static org.junit.Assert.assertEquals;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.kv.api.IKvOperation;
import com.cyvetec.library.kv.api.KvMode;
import com.dordero.asia.fareast.ShadowMMKV;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The MMKV store that the cloud config reads whole at each start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MMKvOperationTest {

    @Test
    public void getAllReadsBackEveryStoredKey() {
        Global.init(RuntimeEnvironment.getApplication());
        IKvOperation kv = MMKvManager.INSTANCE.openKv("mmkv-test", KvMode.SINGLE_PROCESS_MODE);
        kv.putString("kTabName", "home").commit();
        assertEquals(Collections.singletonMap("kTabName", "home"), kv.getAll());
    }
}
