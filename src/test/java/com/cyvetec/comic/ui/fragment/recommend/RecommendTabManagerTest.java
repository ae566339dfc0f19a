package com.cyvetec.comic.ui.fragment.recommend;

import static org.junit.Assert.assertEquals;

import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The recommend tabs' loads: each one's end is told to the listeners registered for it, with its request index. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RecommendTabManagerTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aRegisteredListenerIsToldOfATabLoadThatFailsWithItsIndex() throws Exception {
        // The local backend serves no recommend tabs, so the load fails
        List<String> results = new ArrayList<>();
        OnRecTabDataChangeListener listener = (isSucceed, requestIndex) -> results.add(isSucceed + " " + requestIndex);
        RecommendTabManager manager = RecommendTabManager.Companion.getInstance();
        manager.registerListener(listener);
        manager.refreshTabs(3);
        BackendRule.idleWhile(20, Duration.ofMillis(200), results::isEmpty);
        assertEquals(Collections.singletonList("false 3"), results);
    }
}
