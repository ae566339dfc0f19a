package com.cyvetec.comic.infinitecomic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity;
import com.cyvetec.comic.launch.LaunchComicDetail;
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

/** The page mode picked in the reader's settings for a page comic (Paper Cranes) is the one the reader opens it with next time. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PageModeTest {

    @Rule
    public final BackendRule server = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<ComicInfiniteActivity> open() throws InterruptedException {
        LaunchComicDetail.forComicId(4007L).setTopicId(303L).launch(app);
        ActivityController<ComicInfiniteActivity> reader =
                Robolectric.buildActivity(ComicInfiniteActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        BackendRule.idle(20, Duration.ofMillis(500));
        return reader;
    }

    /** Picks the page mode in the open reader's settings, closes it and opens the comic again. */
    private ComicInfiniteActivity pickAndOpenAgain(ActivityController<ComicInfiniteActivity> first, int mode) throws InterruptedException {
        first.get().findViewById(R.id.setting_img).performClick();
        BackendRule.idle(4, Duration.ofMillis(500));
        first.get().findViewById(mode).performClick();
        BackendRule.idle(4, Duration.ofMillis(500));
        first.pause().stop().destroy();
        return open().get();
    }

    @Test
    public void slideRightPickedInTheSettingsIsReadBackOnTheNextOpen() throws InterruptedException {
        ActivityController<ComicInfiniteActivity> first = open();
        assertEquals(View.VISIBLE, first.get().findViewById(R.id.vertical_recycler_view).getVisibility());

        ComicInfiniteActivity next = pickAndOpenAgain(first, R.id.slide_flip_layout_right);
        assertEquals(View.VISIBLE, next.findViewById(R.id.horizontal_recycler_view).getVisibility());
        assertEquals(View.GONE, next.findViewById(R.id.vertical_recycler_view).getVisibility());
    }

    /** In slide-left mode the bar runs right to left: dragged to its start, it names the last page, which it opens. */
    @Test
    public void slideLeftsBarNamesThePageItOpens() throws InterruptedException {
        ComicInfiniteActivity next = pickAndOpenAgain(open(), R.id.slide_flip_layout_left);
        SeekBar bar = next.findViewById(R.id.slide_seek_bar);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 0, true);
        String[] shown = ((TextView) next.findViewById(R.id.tv_slide_progress)).getText().toString().split("/");
        assertEquals(shown[1], shown[0]);
    }
}
