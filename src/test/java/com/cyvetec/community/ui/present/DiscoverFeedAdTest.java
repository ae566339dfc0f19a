package com.cyvetec.community.ui.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.business.home.homefind.TabHomeFindFragment;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The discover page's feed ad (the tab's ad position) is put among the modules as the user scrolls the page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DiscoverFeedAdTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void scrollingThePageShowsTheFeedAd() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TabHomeFindFragment page = new TabHomeFindFragment();
        // commitNow creates the fragment's views at once, before the looper is idled.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Up to thirty one-second rounds let the tabs and their modules load.
        BackendRule.idle(30, Duration.ofSeconds(1));
        // Child fragments are listed in the order they were added, so index 0 is the first tab.
        Fragment firstTab = page.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = firstTab.getView().findViewById(R.id.find2Recycler);
        // the user scrolls down the page
        for (int i = 0; i < 12 && list.findViewById(R.id.ad_title) == null; i++) {
            // The first step of one pixel fires a scroll while the page barely moves. Later steps
            // move 150 pixels. There are at most twelve steps, and scrolling stops once the ad's
            // row is in the list.
            list.scrollBy(0, i == 0 ? 1 : 150);
            BackendRule.idle(4, Duration.ofMillis(500));
        }
        // the ad's row: its picture and, below it, the title of the comic it leads to
        TextView title = list.findViewById(R.id.ad_title);
        assertTrue(title.isShown());
        assertEquals("Cloud Chef", title.getText().toString());
        // the ad's close has room for a finger, and a tap on it takes the ad off the page
        View close = list.findViewById(R.id.ad_close);
        // A zero-sized close would be shown yet impossible to tap.
        assertTrue(close.isShown() && close.getWidth() > 0 && close.getHeight() > 0);
        close.performClick();
        BackendRule.idle(4, Duration.ofMillis(500));
        // Once the row is removed and laid out again, no ad title is left in the list.
        assertNull(list.findViewById(R.id.ad_title));
    }
}
