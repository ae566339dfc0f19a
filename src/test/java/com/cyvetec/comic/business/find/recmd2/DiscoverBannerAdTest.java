package com.cyvetec.comic.business.find.recmd2;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.business.find.recmd2.holder.SlideBannerCarouseVH;
import com.cyvetec.comic.business.find.recmd2.model.CardViewModel;
import com.cyvetec.comic.business.home.homefind.TabHomeFindFragment;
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

/** The discover page's banner module asks for its ad position's ads and shows them among its banners. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DiscoverBannerAdTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theBannerAdIsTheFirstOfTheBanners() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TabHomeFindFragment page = new TabHomeFindFragment();
        // commitNow attaches the fragment at once, so its view exists before idling.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // A longer wait than the reader tests, because the page loads its tabs, then the modules,
        // then the ads.
        BackendRule.idle(30, Duration.ofSeconds(1));
        Fragment firstTab = page.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = firstTab.getView().findViewById(R.id.find2Recycler);
        // Position 0 must be the banner carousel; the cast fails if another module comes first.
        SlideBannerCarouseVH banners = (SlideBannerCarouseVH) list.findViewHolderForAdapterPosition(0);
        List<String> titles = new ArrayList<>();
        for (CardViewModel card : banners.getCardViewModels()) titles.add(card.getTitle());
        // The first title is the ad. The other three are the module's own banners in backend
        // order, starting with "Tide Keeper".
        assertEquals(Arrays.asList("Complete: Paper Cranes", "Tide Keeper", "Night Market Detective", "Cloud Chef"), titles);
    }
}
