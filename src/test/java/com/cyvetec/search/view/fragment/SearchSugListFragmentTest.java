package com.cyvetec.search.view.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.cyvetec.search.refactor.SearchActivity;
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

/** A keyword typed on the search page, not yet submitted, lists the backend's suggestions for it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SearchSugListFragmentTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aTypedKeywordListsSuggestions() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle();
        EditText input = activity.findViewById(R.id.search_input);
        // Typed but not submitted. The suggestions come from the text change alone.
        input.setText("Tide");
        idle();
        // Found by type among the page's fragments. If there is none, sug stays null and the next
        // line throws.
        SearchSugListFragment sug = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchSugListFragment) sug = (SearchSugListFragment) f;
        }
        View list = sug.getView().findViewById(R.id.mRecyclerView);
        assertTrue(BackendRule.shows(list, "Tide Keeper"));
        // Cloud Chef does not match "Tide", so its absence shows the suggestions follow the
        // keyword.
        assertFalse(BackendRule.shows(list, "Cloud Chef"));
    }

    private static void idle() throws InterruptedException {
        BackendRule.idle(20, Duration.ofSeconds(1));
    }
}
