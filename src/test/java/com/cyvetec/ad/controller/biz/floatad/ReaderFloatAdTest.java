package com.cyvetec.ad.controller.biz.floatad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity;
import com.cyvetec.comic.launch.LaunchComicDetail;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.R;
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

/** Reading on in a chapter shows the reader's float ad that the backend gives for the chapter. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ReaderFloatAdTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void scrollingTheChapterShowsTheFloatAd() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        LaunchComicDetail.forComicId(4001L).setTopicId(301L).launch(app);
        ActivityController<ComicInfiniteActivity> reader =
                Robolectric.buildActivity(ComicInfiniteActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ComicInfiniteActivity activity = reader.get();
        // The whole decor view is searched, not just the content view.
        View root = activity.getWindow().getDecorView();
        BackendRule.idle(10, Duration.ofMillis(500));
        // reading on: the pages scroll and come to rest
        RecyclerView pages = activity.findViewById(R.id.vertical_recycler_view);
        // A smooth scroll runs over animation frames and then settles, so the pages come to rest
        // as they do when a reader lets go.
        pages.smoothScrollBy(0, 600);
        // Keeps idling while the title is missing; the count bounds the wait.
        BackendRule.idleWhile(20, Duration.ofMillis(500), () -> root.findViewById(R.id.ad_title) == null);
        TextView title = root.findViewById(R.id.ad_title);
        assertTrue(title.isShown());
        // The title comes from the ad that the backend data gives for this chapter.
        assertEquals("Night Market Detective", title.getText().toString());
        reader.pause().stop().destroy();
    }
}
