package com.cyvetec.search.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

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

/** The related-comics page of a search lists the backend's comics matching the keyword. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SearchRecommendComicActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theComicsMatchingTheKeywordAreListed() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the page through its own start, for the keyword "Tide". The page is then built
        // from the intent it issued.
        SearchRecommendComicActivity.start(host, "Tide", 1, "Comics", "", 0);
        Activity page = Robolectric.buildActivity(SearchRecommendComicActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Short slices: the page's one list call answers quickly.
        BackendRule.idle(20, Duration.ofMillis(100));

        // The one comic of the local backend's data that matches "Tide".
        assertTrue(BackendRule.shows(page.findViewById(R.id.search_comic_rv), "Tide Keeper"));
        // Paper Cranes is in the backend's data but does not match "Tide", so its absence shows
        // the list is filtered by the keyword.
        assertFalse(BackendRule.shows(page.findViewById(R.id.search_comic_rv), "Paper Cranes"));
    }
}
