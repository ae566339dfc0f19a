package com.cyvetec.search.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.search.refactor.SearchActivity;
import com.cyvetec.search.result.SearchResultFragment;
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

/** A search for a label's name shows the label's card; its title opens the label's page, which lists the topics carrying it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SearchCategoryActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theLabelsCardOpensItsTopics() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle();
        EditText input = search.findViewById(R.id.search_input);
        // Romance is a label's name, so the results include the label's card.
        input.setText("Romance");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        SearchResultFragment results = null;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultFragment) results = (SearchResultFragment) f;
        }
        // The first tab holds the mixed list where the label's card sits.
        RecyclerView list = results.mSearchResultProvider.getFragment().getView().findViewById(R.id.mMixedRecyclerView);
        assertTrue(BackendRule.shows(list, "Romance"));
        // The first title in the list belongs to the label's card.
        list.findViewById(R.id.mLayoutTitle).performClick();
        // Robolectric records the start without launching it, so the label's page is built by hand
        // from the intent.
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchCategoryActivity.class.getName(), opened.getComponent().getClassName());

        SearchCategoryActivity page = Robolectric.buildActivity(SearchCategoryActivity.class, opened).setup().get();
        idle();
        // search_comic_rv holds the sort bar and the label's topics.
        RecyclerView topics = page.findViewById(R.id.search_comic_rv);
        // The sort bar, then the label's two topics (Tide Keeper and Paper Cranes carry Romance)
        assertEquals(3, topics.getAdapter().getItemCount());
        // One of the two topics carrying Romance.
        assertTrue(BackendRule.shows(topics, "Tide Keeper"));
    }

    private static void idle() throws InterruptedException {
        // Twenty rounds of a second: each page makes several backend calls one after another.
        BackendRule.idle(20, Duration.ofSeconds(1));
    }
}
