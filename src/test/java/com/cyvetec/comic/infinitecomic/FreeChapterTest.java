package com.cyvetec.comic.infinitecomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.briefcatalog.BriefCatalogView;
import com.cyvetec.comic.infinitecomic.controller.VerticalController;
import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity;
import com.cyvetec.comic.launch.LaunchComicDetail;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.cyvetec.library.businessbase.CookieSharePrefUtil;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;
import java.util.function.Predicate;

import org.junit.Before;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.android.controller.ActivityController;

/** A free chapter (Ch. 1 of Tide Keeper) in the reader: its pages and title, the chapters around it, its catalogue, its like. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FreeChapterTest {

    @Rule
    public final BackendRule server = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ComicInfiniteActivity> controller;
    private ComicInfiniteActivity activity;

    @Before
    public void openTheFirstChapter() throws InterruptedException {
        server.signIn(app, "reader@reader.test");
        LaunchComicDetail.forComicId(4001L).setTopicId(301L).launch(app);
        controller = Robolectric.buildActivity(ComicInfiniteActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = controller.get();
        BackendRule.idleWhile(40, Duration.ofMillis(500), () -> find(v -> v.getId() == R.id.tv_danmu_ball) == null);
        // and the chapter after it, which the reader loads next: Next and the chapter end's card open it only once
        // it is loaded (its pages are then below this chapter's)
        VerticalController pages = activity.mainController.findController(VerticalController.class);
        BackendRule.idleWhile(40, Duration.ofMillis(500), () -> pages.getAdapter().getViewItems().stream().noneMatch(item -> item.getItemId() == 4002L));
    }

    @After
    public void closeTheReader() {
        controller.pause().stop().destroy();
        AccountManager.clearUserData();
        CookieSharePrefUtil.INSTANCE.removeCookie();
    }

    private View find(Predicate<View> which) {
        return find(activity.getWindow().getDecorView().getRootView(), which);
    }

    private static View find(View view, Predicate<View> which) {
        if (view.isShown() && which.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), which);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View text(String text) {
        return find(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    private String title() {
        return ((TextView) activity.getToolBar().findViewById(R.id.tv_title)).getText().toString();
    }

    /** The list settles where the button left it, as after the user's next touch. */
    private void settle() throws InterruptedException {
        BackendRule.idle(4, Duration.ofMillis(500));
        ((RecyclerView) activity.findViewById(R.id.vertical_recycler_view)).smoothScrollBy(0, 1);
        BackendRule.idle(6, Duration.ofMillis(500));
    }

    @Test
    public void showsThePagesTitleAndDanmakuBall() {
        assertEquals("Ch. 1 The Lamp", title());
        assertEquals("2", ((TextView) find(v -> v.getId() == R.id.tv_danmu_ball)).getText().toString());
        String page = server.backend().baseUrl() + "img/page/4001-";
        assertEquals(page + "1.png?w=720&h=1000", activity.mainController.getCurrentComic().getImages()[0]);
    }

    /**
     * The chapter changes; when the chapter-end ad was loaded and not yet seen, its sheet rises first and the user
     * closes it with its close word, which goes on.
     */
    private void goOn(String from) throws InterruptedException {
        BackendRule.idleWhile(20, Duration.ofMillis(500), () -> from.equals(title()) && text("关闭") == null);
        View close = text("关闭");
        if (close != null) {
            close.performClick();
        }
        settle();
    }

    @Test
    public void nextAndPreviousChangeTheChapter() throws InterruptedException {
        activity.findViewById(R.id.next_comic_lay).performClick();
        goOn("Ch. 1 The Lamp");
        assertEquals("Ch. 2 First Storm", title());

        activity.findViewById(R.id.pre_comic_img).performClick();
        goOn("Ch. 2 First Storm");
        assertEquals("Ch. 1 The Lamp", title());
    }

    /** At the chapter's end, a finger on the next card's words (a touch through the window) opens the next chapter. */
    @Test
    public void aFingerOnTheChapterEndsNextCardOpensIt() throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.vertical_recycler_view);
        int[] at = new int[2];
        for (int i = 0; i < 20; i++) {
            View next = find(v -> v.getId() == R.id.comic_next_text);
            if (next != null) {
                next.getLocationInWindow(at);
                if (at[1] < list.getHeight() / 2) break;
            }
            list.scrollBy(0, 300);
            BackendRule.idle(2, Duration.ofMillis(200));
        }
        View next = find(v -> v.getId() == R.id.comic_next_text);
        assertEquals("下一篇", ((TextView) next).getText().toString());
        assertEquals("Previous", ((TextView) find(v -> v.getId() == R.id.comic_pre_text)).getText().toString());
        next.getLocationInWindow(at);
        float x = at[0] + next.getWidth() / 2f, y = at[1] + next.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView().getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        goOn("Ch. 1 The Lamp");
        assertEquals("Ch. 2 First Storm", title());
    }

    @Test
    public void theCatalogueListsTheTopicsChapters() throws InterruptedException {
        activity.findViewById(R.id.catalog_entrance).performClick();
        BackendRule.idleWhile(20, Duration.ofMillis(500), () -> text("3 chapters") == null);
        View catalog = find(v -> v instanceof BriefCatalogView);
        assertNotNull(catalog);
        assertNotNull(find(catalog, v -> v instanceof TextView && "Ch. 1 The Lamp".contentEquals(((TextView) v).getText())));
        // the header's words have room, above the list
        int[] list = new int[2], word = new int[2];
        catalog.findViewById(R.id.recycleView).getLocationInWindow(list);
        for (int id : new int[] {R.id.updateDayView, R.id.updateCountView, R.id.sortTextView, R.id.sortView}) {
            View view = catalog.findViewById(id);
            String name = activity.getResources().getResourceEntryName(id);
            assertTrue(name + " has room", view.isShown() && view.getHeight() > 0);
            view.getLocationInWindow(word);
            assertTrue(name + " stands above the list", word[1] + view.getHeight() <= list[1]);
        }

        // back closes the catalogue and leaves the reader open
        activity.onBackPressed();
        BackendRule.idle(4, Duration.ofMillis(500));
        assertNull(find(v -> v instanceof BriefCatalogView));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void likingTheChapterCountsItUp() throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.vertical_recycler_view);
        for (int i = 0; i < 10 && find(v -> v.getId() == R.id.like_content) == null; i++) {
            list.scrollBy(0, 400);
            BackendRule.idle(2, Duration.ofMillis(200));
        }
        View like = find(v -> v.getId() == R.id.like_content);
        assertEquals(activity.getString(R.string.like_count, 300), ((TextView) like.findViewById(R.id.comic_like)).getText().toString());

        like.performClick();
        BackendRule.idle(6, Duration.ofMillis(500));
        assertEquals(activity.getString(R.string.like_count, 301), ((TextView) like.findViewById(R.id.comic_like)).getText().toString());
        assertTrue(activity.mainController.getCurrentComic().is_liked());
    }
}
