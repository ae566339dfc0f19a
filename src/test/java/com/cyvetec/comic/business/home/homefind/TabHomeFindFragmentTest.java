package com.cyvetec.comic.business.home.homefind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.business.find.recmd2.adapter.CardListItem;
import com.cyvetec.comic.business.find.recmd2.adapter.Recmd2Adapter;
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

/** The discover page loads its tabs, then the first tab's modules, from the backend and lists their topics. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TabHomeFindFragmentTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theFirstTabListsTheModulesOfTheDataFile() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TabHomeFindFragment page = new TabHomeFindFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        BackendRule.idle(30, Duration.ofSeconds(1));
        // The first child fragment is taken to be the first tab.
        Fragment firstTab = page.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = firstTab.getView().findViewById(R.id.find2Recycler);
        assertTrue(list.isShown());
        List<String> modules = new ArrayList<>();
        // The items are cards, so a module's title repeats once per card. Only its first
        // occurrence is kept, which keeps the modules in order.
        for (CardListItem item : ((Recmd2Adapter) list.getAdapter()).getItems()) {
            if (!modules.contains(item.getGroupViewModel().getTitle())) modules.add(item.getGroupViewModel().getTitle());
        }
        assertEquals(Arrays.asList("Featured", "Popular", "Completed and free", "Weekly picks"), modules);
        // The adapter's items hold no ad. Its first banner card is "Tide Keeper", which
        // DiscoverBannerAdTest expects second, after the ad.
        CardListItem banner = ((Recmd2Adapter) list.getAdapter()).getItemAt(0);
        assertEquals("Tide Keeper", banner.getCardList().get(0).getCardViewModel().getTitle());
    }
}
