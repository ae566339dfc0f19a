package com.cyvetec.ad.controller.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.ad.view.KdVideoPlayerListenerWrapper;
import com.cyvetec.ad.view.KdView;
import com.cyvetec.ad.view.KdViewVideoTrackPresenter;
import com.cyvetec.ad.view.innerfullview.AdComicEndingFullView;
import com.cyvetec.ad.view.innerfullview.AdComicInnerFullAdView;
import com.cyvetec.ad.view.innerfullview.AdComicInnerFullViewOperation;
import com.cyvetec.ad.view.innerfullview.AdComicInnerViewContainer;
import com.cyvetec.ad.view.innerfullview.ComicInnerViewModel;
import com.cyvetec.ad.view.innerfullview.ViewState;
import com.cyvetec.ad.view.video.AdPlayStateChangeListener;
import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity;
import com.cyvetec.comic.launch.LaunchComicDetail;
import com.cyvetec.library.ad.model.AdModel;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.ShadowMMKV;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * Going on to the next chapter with the reader's "Next" shows the full-screen chapter-end ad first, when its ad was not yet seen at the chapter's end;
 * a full-page video ad shows once its video starts, and an ad's video reports its start, pause and error as they happen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ComicEndingFullAdTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theNextChapterButtonShowsTheFullScreenAd() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        LaunchComicDetail.forComicId(4001L).setTopicId(301L).launch(app);
        ActivityController<ComicInfiniteActivity> reader =
                Robolectric.buildActivity(ComicInfiniteActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ComicInfiniteActivity activity = reader.get();
        BackendRule.idle(10, Duration.ofMillis(500));
        RecyclerView pages = activity.findViewById(R.id.vertical_recycler_view);
        // reading on into the chapter (the chapter-end ad loads), then the toolbar's "Next"
        pages.scrollBy(0, 1);
        BackendRule.idle(6, Duration.ofMillis(500));
        activity.findViewById(R.id.next_comic_lay).performClick();
        BackendRule.idle(6, Duration.ofMillis(500));
        View ad = findClass(activity.findViewById(android.R.id.content), AdComicEndingFullView.class);
        assertNotNull(ad);
        assertTrue(ad.isShown());
        // ad 805 of data.json, the chapter-end ad, its picture across the sheet at 16:9
        assertNotNull(findClass(ad, KdView.class));
        View picture = ad.findViewById(R.id.view_ad_banner);
        assertTrue(picture.isShown() && picture.getHeight() > 0);
        assertEquals(picture.getWidth() * 9 / 16, picture.getHeight(), 1);
        reader.pause().stop().destroy();
    }

    @Test
    public void aFullPageVideoAdShowsWhenItsVideoStarts() throws Exception {
        AdComicInnerFullAdView page = new AdComicInnerFullAdView();
        AdComicInnerViewContainer views = new AdComicInnerViewContainer();
        views.setKdView(new KdView(RuntimeEnvironment.getApplication()));
        boolean[] entered = {false};
        page.setOperation(new AdComicInnerFullViewOperation() {
            @Override public void startEnterAnimation() { entered[0] = true; }
            @Override public void scheduleDismiss() { }
            @Override public void dismissAd() { }
            @Override public void playNext() { }
            @Override public void onTouch() { }
        });
        page.setViewModel(new ComicInnerViewModel());
        page.setViewContainer(views);
        page.transitionTo(ViewState.WAIT_RESOURCE);
        // the page hands its player listener to the ad view, as for a video ad; then the video starts
        Method playVideo = AdComicInnerFullAdView.class.getDeclaredMethod("playVideo", AdModel.class);
        playVideo.setAccessible(true);
        playVideo.invoke(page, new AdModel());
        Field listener = KdView.class.getDeclaredField("videoListenerWrapper");
        listener.setAccessible(true);
        ((KdVideoPlayerListenerWrapper) listener.get(views.getKdView())).onPlayStart();
        assertEquals(ViewState.PREPARE_SHOWING, page.getState());
        assertTrue(entered[0]);
    }

    @Test
    public void aVideoAdReportsItsStartPauseAndError() {
        AdModel ad = new AdModel();
        ad.setDistinctId(6301L);
        AdPlayStateChangeListener player = KdViewVideoTrackPresenter.INSTANCE.obtainVideoPlayStateChangeListener(ad);
        Set<String> reported = KdViewVideoTrackPresenter.INSTANCE.getVideoTrackInfo(ad).getTrackNames();
        player.onPlayStart();
        assertTrue(reported.contains("VIDEO_START"));
        assertFalse(reported.contains("VIDEO_FAIL"));
        player.onPlayPause();
        assertTrue(reported.contains("VIDEO_PAUSE"));
        player.onPlayError();
        assertTrue(reported.contains("VIDEO_FAIL"));
    }

    private static View findClass(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findClass(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
