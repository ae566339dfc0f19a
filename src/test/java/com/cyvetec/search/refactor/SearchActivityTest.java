package com.cyvetec.search.refactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.android.controller.ActivityController;

/**
 * A keyword typed and submitted on the search page lists the backend's matching topics; one that finds none, the
 * backend's recommended comics.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SearchActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aSubmittedKeywordListsTheMatchingTopics() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle();
        EditText input = activity.findViewById(R.id.search_input);
        input.setText("Tide");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        SearchResultFragment results = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultFragment) results = (SearchResultFragment) f;
        }
        Fragment firstTab = results.mSearchResultProvider.getFragment();
        assertEquals("Tide", firstTab.getArguments().getString("searchKeyword"));
        RecyclerView list = firstTab.getView().findViewById(R.id.mMixedRecyclerView);
        assertTrue(list.isShown());
        assertTrue(BackendRule.shows(list, "Tide Keeper"));
    }

    @Test
    public void aKeywordWithNoResultShowsTheRecommendedComics() throws Exception {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity activity = controller.get();
        idle();
        EditText input = activity.findViewById(R.id.search_input);
        input.setText("zzzq");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        SearchResultFragment results = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultFragment) results = (SearchResultFragment) f;
        }
        RecyclerView list = results.mSearchResultProvider.getFragment().getView().findViewById(R.id.mMixedRecyclerView);
        assertTrue(BackendRule.shows(list, "Tide Keeper"));
        controller.pause().stop().destroy();
    }

    @Test
    public void comingBackToTheSearchPageListsItsSectionsOnce() throws Exception {
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        idle();
        RecyclerView list = controller.get().findViewById(R.id.rv_search_recommend_history);
        int rows = list.getAdapter().getItemCount();
        assertTrue(rows > 0);
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    private static void idle() throws InterruptedException {
        BackendRule.idle(20, Duration.ofSeconds(1));
    }
}
