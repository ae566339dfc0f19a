package com.cyvetec.comic.business.home.homefind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.business.find.recmd2.adapter.CardListItem;
import com.cyvetec.comic.business.find.recmd2.adapter.Recmd2Adapter;
import com.cyvetec.comic.network.NetWorkEnvHelper;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.ShadowMMKV;
import com.dordero.asia.fareast.backend.LocalBackend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The discover page loads its tabs, then the first tab's modules, from the backend and lists their topics. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TabHomeFindFragmentTest {

    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
        NetWorkEnvHelper.INSTANCE.applyNetStatus(3);
        NetWorkEnvHelper.INSTANCE.applyMockHost(backend.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void theFirstTabListsTheModulesOfTheDataFile() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TabHomeFindFragment page = new TabHomeFindFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Fragment firstTab = page.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = firstTab.getView().findViewById(R.id.find2Recycler);
        assertTrue(list.isShown());
        List<String> modules = new ArrayList<>();
        for (CardListItem item : ((Recmd2Adapter) list.getAdapter()).getItems()) {
            if (!modules.contains(item.getGroupViewModel().getTitle())) modules.add(item.getGroupViewModel().getTitle());
        }
        assertEquals(Arrays.asList("Featured", "Popular", "Completed and free"), modules);
        CardListItem banner = ((Recmd2Adapter) list.getAdapter()).getItemAt(0);
        assertEquals("Tide Keeper", banner.getCardList().get(0).getCardViewModel().getTitle());
    }
}
