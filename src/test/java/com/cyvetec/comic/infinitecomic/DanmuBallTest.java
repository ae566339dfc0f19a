package com.cyvetec.comic.infinitecomic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.cyvetec.comic.launch.LaunchComicDetail;
import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity;
import com.cyvetec.danmu.widget.DanmuBallView;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The reader asks for the danmaku balls of the pages on screen and shows the ball over a page that has danmakus. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DanmuBallTest {

    @Rule
    public final BackendRule server = new BackendRule();

    /**
     * Counts every DanmuBallView in the tree whose own visibility is VISIBLE. A parent's
     * visibility is not checked, unlike with isShown.
     */
    private static int balls(View view) {
        int n = view instanceof DanmuBallView && view.getVisibility() == View.VISIBLE ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += balls(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }

    @Test
    public void aPageWithDanmakusShowsItsBall() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        LaunchComicDetail.forComicId(4001L).setTopicId(301L).launch(app);
        ActivityController<ComicInfiniteActivity> reader =
                Robolectric.buildActivity(ComicInfiniteActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ComicInfiniteActivity activity = reader.get();
        // The balls come after the backend replies. The wait can end with none shown, so the
        // assert below counts again.
        BackendRule.idleWhile(40, Duration.ofMillis(500), () -> balls(activity.getWindow().getDecorView()) == 0);
        assertTrue(balls(activity.getWindow().getDecorView()) > 0);
        // Tearing down the reader keeps its work from running on into the next test.
        reader.pause().stop().destroy();
    }
}
