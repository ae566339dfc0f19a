package com.cyvetec.comic.library.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity;
import com.cyvetec.comic.launch.LaunchComicDetail;
import com.cyvetec.comic.library.history.account.AccountDataProvider;
import com.cyvetec.comic.library.history.db.HistoryCache;
import com.cyvetec.comic.library.history.db.table.TopicHistoryInfoModel;
import com.cyvetec.library.businessbase.CookieSharePrefUtil;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.main.MainActivity;
import com.cyvetec.user.MoreTabActivity;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The Me tab's History: right after signing in, the user's reading history from the backend; signed out, what was read on this device. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TopicHistoryFragmentTest {

    @Rule
    public final BackendRule server = new BackendRule();

    private ActivityController<MainActivity> main;
    private ActivityController<MoreTabActivity> history;

    @After
    public void tearDown() {
        // history is built only after navigation, so a test that fails earlier leaves it null.
        // main is always built first.
        if (history != null) {
            history.pause().stop().destroy();
        }
        main.pause().stop().destroy();
        AccountManager.clearUserData();
        CookieSharePrefUtil.INSTANCE.removeCookie();
    }

    @Test
    public void theSignedInUsersHistoryShowsAfterSignIn() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        BackendRule.idle(10, Duration.ofMillis(500));
        // The Me tab is selected first, so its fragment's view exists before it is looked up.
        main.get().getTabLayout().getTab(2).performClick();
        BackendRule.idle(10, Duration.ofMillis(500));
        View me = main.get().getFragmentByTabId(3).getView();
        // Signing in syncs the history twice (the merge of this device's and the pull); neither may hide the other's rows
        server.signIn(main.get(), "reader@reader.test");
        me.findViewById(R.id.profile_history).performClick();
        history = Robolectric.buildActivity(MoreTabActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        View page = history.get().getWindow().getDecorView();
        // The sale tip too: its row, inserted on top whenever its reply comes, scrolls the list back up
        BackendRule.idleWhile(20, Duration.ofMillis(500), () -> !BackendRule.shows(page, "Tide Keeper") || !BackendRule.shows(page, "Detective week"));
        assertTrue(BackendRule.shows(page, "Tide Keeper"));
        // The second topic, read before the first, is the row below it
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The test scrolls to the last row, where the earlier-read topic is listed.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        BackendRule.idle(3, Duration.ofMillis(500));
        assertTrue(BackendRule.shows(list, "Night Market Detective"));
    }

    @Test
    public void editThenARowsCheckAndDeleteRemovesTheTopic() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        BackendRule.idle(10, Duration.ofMillis(500));
        main.get().getTabLayout().getTab(2).performClick();
        BackendRule.idle(10, Duration.ofMillis(500));
        View me = main.get().getFragmentByTabId(3).getView();
        server.signIn(main.get(), "reader@reader.test");
        me.findViewById(R.id.profile_history).performClick();
        history = Robolectric.buildActivity(MoreTabActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        View page = history.get().getWindow().getDecorView();
        RecyclerView list = page.findViewById(R.id.recycler_view);
        BackendRule.idleWhile(20, Duration.ofMillis(500), () -> !BackendRule.shows(list, "Tide Keeper") || !BackendRule.shows(list, "Detective week"));
        // The sale tip above the list, closed: the backend leaves it out of this reader's reminders from now on
        list.findViewById(R.id.btn_close).performClick();
        BackendRule.idle(3, Duration.ofMillis(500));
        assertFalse(BackendRule.shows(list, "Detective week"));
        // "Edit" on the bar: the rows' checks and the bottom bar's Delete
        View edit = find(page, "Edit");
        // The Edit word must be laid out with a size. The click goes to its parent, and the word
        // itself is used only to find it.
        assertTrue(edit != null && edit.getWidth() > 0 && edit.getHeight() > 0);
        ((View) edit.getParent()).performClick();
        BackendRule.idle(3, Duration.ofMillis(500));
        assertTrue(BackendRule.shows(page, "Cancel") && BackendRule.shows(page, "Delete"));
        // findContainingItemView gives the row that holds Tide Keeper, so the check clicked is
        // that row's own.
        list.findContainingItemView(find(list, "Tide Keeper")).findViewById(R.id.iv_selected).performClick();
        BackendRule.idle(2, Duration.ofMillis(500));
        find(page, "Delete").performClick();
        // The list, reloaded after the delete (with the reminders), lacks the topic, and the closed tip stays away
        BackendRule.idle(6, Duration.ofMillis(500));
        BackendRule.idleWhile(10, Duration.ofMillis(500), () -> !BackendRule.shows(list, "Night Market Detective"));
        assertFalse(BackendRule.shows(list, "Tide Keeper"));
        assertTrue(BackendRule.shows(list, "Night Market Detective"));
        assertFalse(BackendRule.shows(list, "Detective week"));
        // The bar shows Edit again, so edit mode has ended after the delete.
        assertTrue(BackendRule.shows(page, "Edit"));
    }

    private static View find(View view, String text) {
        // Only shown text views count, so a word in a hidden bar is skipped.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aTopicReadSignedOutIsListedWithTheSignInRow() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        BackendRule.idle(10, Duration.ofMillis(500));
        // What the reader saves after half of a chapter read signed out
        TopicHistoryInfoModel read = new TopicHistoryInfoModel();
        // The row is stored under the account id the provider gives while signed out, the account
        // the history page reads for this user.
        read.setAccountId(AccountDataProvider.Companion.getUserId());
        read.setTopicId(301);
        read.setTopicTitle("Tide Keeper");
        read.setComicId(4001);
        read.setComicTitle("Ch. 1 The Lamp");
        // A rate of 50 is the half-read chapter of the comment above.
        read.setComicReadRate(50);
        read.setReadTime(System.currentTimeMillis());
        read.setShow(true);
        // The save is asynchronous with no callback. The later wait for "Tide Keeper" on the
        // history page covers it.
        HistoryCache.Companion.saveOrUpdateAsync(read, null);
        main.get().getTabLayout().getTab(2).performClick();
        BackendRule.idle(10, Duration.ofMillis(500));
        main.get().getFragmentByTabId(3).getView().findViewById(R.id.profile_history).performClick();
        history = Robolectric.buildActivity(MoreTabActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        View page = history.get().getWindow().getDecorView();
        BackendRule.idleWhile(20, Duration.ofMillis(500), () -> !BackendRule.shows(page, "Tide Keeper"));
        assertTrue(BackendRule.shows(page, "Tide Keeper"));
        assertTrue(BackendRule.shows(page, "Sign in to keep your reading history"));
        // R.id.right is the button of the sign-in row. It must be shown and laid out to be tapped.
        View signIn = page.findViewById(R.id.right);
        assertTrue(signIn.isShown() && signIn.getHeight() > 0);
        signIn.performClick();
        BackendRule.idle(3, Duration.ofMillis(500));
        // A sign-in sheet under this tag is what the button opens.
        assertNotNull(history.get().getSupportFragmentManager().findFragmentByTag("LoginBottomSheetFragment"));
    }

    @Test
    public void aFingerOnARowsTitleOpensTheReaderAtTheChapterRead() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        BackendRule.idle(10, Duration.ofMillis(500));
        main.get().getTabLayout().getTab(2).performClick();
        BackendRule.idle(10, Duration.ofMillis(500));
        server.signIn(main.get(), "reader@reader.test");
        main.get().getFragmentByTabId(3).getView().findViewById(R.id.profile_history).performClick();
        history = Robolectric.buildActivity(MoreTabActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        View page = history.get().getWindow().getDecorView();
        BackendRule.idleWhile(20, Duration.ofMillis(500), () -> !BackendRule.shows(page, "Tide Keeper"));
        TextView title = null;
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Only rows the list has attached are scanned, so the row must already be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.comic_title);
            if (t != null && "Tide Keeper".contentEquals(t.getText())) title = t;
        }
        assertNotNull(title);
        // A finger's tap (down, up) at the title's middle, taken by the window as on a device
        int[] at = new int[2];
        title.getLocationInWindow(at);
        float x = at[0] + title.getWidth() / 2f, y = at[1] + title.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The tap is sent through the window's decor view, so the row's own touch handling decides
        // what opens.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        BackendRule.idle(3, Duration.ofMillis(500));
        // Tide Keeper was last read at Ch. 2 (comic 4002)
        Intent opened = shadowOf(history.get()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ComicInfiniteActivity.class.getName(), opened.getComponent().getClassName());
        // The reader opens at the chapter the backend history gives, not at the chapter-1 comic
        // 4001.
        assertEquals(4002, LaunchComicDetail.fromIntent(opened).getComicId());
    }
}
