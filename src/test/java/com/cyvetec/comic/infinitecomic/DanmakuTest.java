package com.cyvetec.comic.infinitecomic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity;
import com.cyvetec.comic.launch.LaunchComicDetail;
import com.cyvetec.danmu.widget.DanmuBallView;
import com.cyvetec.danmu.widget.DanmuLayout;
import com.cyvetec.library.businessbase.CookieSharePrefUtil;
import com.cyvetec.library.comment.ui.CommentEmitterView;
import com.cyvetec.library.libabroadcomponentaccount.libapi.AccountManager;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Danmakus over the first page of Tide Keeper: the ball plays them; one the reader sends, placed on the page, is posted and shown. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DanmakuTest {

    @Rule
    public final BackendRule server = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ComicInfiniteActivity> controller;
    private ComicInfiniteActivity activity;

    @Before
    public void openTheFirstChapter() throws InterruptedException {
        // Sending a danmaku needs a signed-in reader, so sign-in comes before the reader opens.
        server.signIn(app, "reader@reader.test");
        LaunchComicDetail.forComicId(4001L).setTopicId(301L).launch(app);
        controller = Robolectric.buildActivity(ComicInfiniteActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = controller.get();
        // The ball shows once the first page has loaded, so every test starts from a loaded page.
        BackendRule.idleWhile(40, Duration.ofMillis(500), () -> find(v -> v instanceof DanmuBallView) == null);
    }

    @After
    public void closeTheReader() {
        // The reader is torn down before the account is cleared.
        controller.pause().stop().destroy();
        AccountManager.clearUserData();
        CookieSharePrefUtil.INSTANCE.removeCookie();
    }

    private View find(Predicate<View> which) {
        return find(activity.getWindow().getDecorView(), which);
    }

    private static View find(View view, Predicate<View> which) {
        // isShown also needs every ancestor to be visible, so views in hidden layers are never
        // matched.
        if (view.isShown() && which.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), which);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A text shown inside a page's danmaku layer. */
    private View danmaku(String text) {
        // Matching only inside a DanmuLayout keeps the same words in the editor field from
        // counting as a shown danmaku.
        return find(v -> v instanceof DanmuLayout
                && find(v, t -> t instanceof TextView && text.contentEquals(((TextView) t).getText())) != null);
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        // A down then an up 50 ms later reach the view as a tap through its touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tappingTheBallShowsThePagesDanmakus() throws InterruptedException {
        tap(find(v -> v instanceof DanmuBallView));
        BackendRule.idleWhile(20, Duration.ofMillis(500), () -> danmaku("The lamp is lit!") == null);
        assertNotNull(danmaku("The lamp is lit!"));
        TextView words = (TextView) find(v -> v.getId() == R.id.tv_danmu && ((TextView) v).getText().length() > 0);
        assertNotNull(words);
        // A non-zero height shows the danmaku text was laid out, not merely added.
        assertTrue(words.getHeight() > 0);
    }

    @Test
    public void aSentDanmakuReachesTheBackendAndShows() throws InterruptedException {
        CommentEmitterView emitter = activity.findViewById(R.id.comment_edit);
        emitter.getEditText().setText("Lovely light");
        // The first send opens the step that places the danmaku on the page; send_btn_ok then
        // posts it.
        emitter.getEditCommentView().findViewById(R.id.btn_send).performClick();
        // The wait gives the placement view time to appear before it is looked up.
        BackendRule.idle(6, Duration.ofMillis(500));
        View send = find(v -> v.getId() == R.id.send_btn_ok);
        send.performClick();
        BackendRule.idleWhile(20, Duration.ofMillis(500), () -> danmaku("Lovely light") == null);
        assertNotNull(danmaku("Lovely light"));
    }
}
