package com.cyvetec.user.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.business.unread.UnReadManager;
import com.cyvetec.library.businessbase.CookieSharePrefUtil;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.main.MainActivity;
import com.cyvetec.main.home.HomeBookShelfFragment;
import com.cyvetec.user.bookshelf.adapter.BookShelfAdapter;
import com.cyvetec.user.bookshelf.model.BookShelfModel;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The main page's bookshelf tab lists the signed-in user's favourites from the backend, and nothing for a visitor;
 * the unread poll counts the user's messages.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BookShelfTabTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Built anew before each test, as a visitor.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Lets the main page's first backend calls finish.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        idle();
    }

    @After
    public void tearDown() throws Exception {
        // The page is destroyed before the user is signed out, so it loads nothing more for the
        // next test.
        controller.pause().stop().destroy();
        AccountManager.clearUserData();
        CookieSharePrefUtil.INSTANCE.removeCookie();
    }

    @Test
    public void theSignedInUsersFavouritesAreListedNewestFirst() throws Exception {
        server.signIn(controller.get(), "reader@reader.test");
        // Paper Cranes, the later favourite in the backend's data, comes first.
        assertEquals(Arrays.asList("Paper Cranes", "Tide Keeper"), shelfTitles());
    }

    @Test
    public void aVisitorsShelfStaysEmpty() throws Exception {
        // No sign-in, so the backend is asked for no favourites.
        assertTrue(shelfTitles().isEmpty());
    }

    @Test
    public void theUnreadPollCountsTheUsersAndBroadcastMessages() throws Exception {
        server.signIn(controller.get(), "reader@reader.test");
        // The poll is asynchronous: idle lets its answer arrive.
        UnReadManager.getInstance().refreshUnreadAsync();
        idle();
        // The local backend's user messages and broadcast messages add up to 5.
        assertEquals(5, UnReadManager.getInstance().getNotiUnread());
    }

    private List<String> shelfTitles() throws Exception {
        // The tab at position 1 is clicked, while the fragment is looked up by tab id 2: positions
        // and ids are numbered apart.
        controller.get().getTabLayout().getTab(1).performClick();
        idle();
        HomeBookShelfFragment tab = (HomeBookShelfFragment) controller.get().getFragmentByTabId(2);
        RecyclerView list = tab.getFragment().getView().findViewById(R.id.rv_bookshelf);
        List<String> titles = new ArrayList<>();
        for (BookShelfModel item : ((BookShelfAdapter) list.getAdapter()).getItems()) {
            // Only rows of view type 1 carry a topic's title. Other rows are left out.
            if (item.getViewType() == 1) {
                titles.add(item.getTitle());
            }
        }
        return titles;
    }

    private static void idle() throws InterruptedException {
        // Ten rounds of half a second let the backend's answers reach the page.
        BackendRule.idle(10, Duration.ofMillis(500));
    }
}
