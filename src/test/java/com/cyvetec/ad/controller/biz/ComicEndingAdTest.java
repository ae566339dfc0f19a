package com.cyvetec.ad.controller.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity;
import com.cyvetec.comic.launch.LaunchComicDetail;
import com.cyvetec.comic.ui.view.BannerImageView;
import com.cyvetec.library.ad.model.AdModel;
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

/** Reading to a chapter's end shows the chapter-end ad's picture that the backend gives for the chapter. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ComicEndingAdTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theChapterEndShowsTheEndingAd() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // This only records the start intent; the reader activity is built from it below.
        LaunchComicDetail.forComicId(4001L).setTopicId(301L).launch(app);
        ActivityController<ComicInfiniteActivity> reader =
                Robolectric.buildActivity(ComicInfiniteActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ComicInfiniteActivity activity = reader.get();
        // With a PAUSED looper, posted work runs only while idling, so the reader's loads finish
        // here.
        BackendRule.idle(10, Duration.ofMillis(500));
        // reading on to the chapter's end
        RecyclerView pages = activity.findViewById(R.id.vertical_recycler_view);
        BannerImageView picture = null;
        for (int i = 0; i < 20 && picture == null; i++) {
            // The first step is a 1 px nudge, then 400 px steps follow. The limit of 20 steps ends
            // the loop when the ad never appears.
            pages.scrollBy(0, i == 0 ? 1 : 400);
            BackendRule.idle(3, Duration.ofMillis(500));
            picture = endingAdPicture(pages);
        }
        assertNotNull(picture);
        // ad 805 of data.json ("1.1.e.11"), its picture shown across the row at 16:9
        assertTrue(((AdModel) picture.getAction()).getImageUrl().endsWith("/img/ad/805.png?w=750&h=420"));
        assertTrue(picture.isShown());
        // The height must be within 1 px of width * 9 / 16 to allow for integer rounding; for
        // example, a width of 720 gives 405.
        assertEquals(picture.getWidth() * 9 / 16, picture.getHeight(), 1);
        // Ends the activity's lifecycle so it doesn't outlive the test.
        reader.pause().stop().destroy();
    }

    private static BannerImageView endingAdPicture(RecyclerView pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            // Only a row of view type 920 holds the banner looked for. Until one is laid out, this
            // returns null.
            if (pages.getChildViewHolder(pages.getChildAt(i)).getItemViewType() == 920) {
                return pages.getChildAt(i).findViewById(R.id.view_ad_banner);
            }
        }
        return null;
    }
}
