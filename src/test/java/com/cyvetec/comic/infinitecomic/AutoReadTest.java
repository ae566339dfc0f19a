package com.cyvetec.comic.infinitecomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.client.library.comic.infinite.R;
import com.cyvetec.comic.infinitecomic.controller.InfiniteAutoReadController;
import com.cyvetec.comic.infinitecomic.view.ComicInfiniteActivity;
import com.cyvetec.comic.launch.LaunchComicDetail;
import com.cyvetec.library.common.abtest.IAbTestService;
import com.cyvetec.utils.BizPreferenceUtils;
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
import org.robolectric.shadows.ShadowChoreographer;

/** Auto read of Ch. 1 of Tide Keeper (its frames in the data file, the reader's AB group from the backend): started and stopped. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AutoReadTest {

    @Rule
    public final BackendRule server = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void autoReadStartsFromTheBottomBarAndStopsFromItsSpeedPlane() throws InterruptedException {
        // The app was created before this test's backend started: its AB service fetches the schemes again, as on a start.
        IAbTestService ab = ARouter.getInstance().navigation(IAbTestService.class);
        // The reader is opened only after the group assignment has arrived, so it is built with
        // that assignment.
        ab.init(app);
        BackendRule.idleWhile(20, Duration.ofMillis(500), () -> !ab.isInGroup("s_NAutoRead"));
        LaunchComicDetail.forComicId(4001L).setTopicId(301L).launch(app);
        ActivityController<ComicInfiniteActivity> reader =
                Robolectric.buildActivity(ComicInfiniteActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().windowFocusChanged(true);
        ComicInfiniteActivity activity = reader.get();
        BackendRule.idle(20, Duration.ofMillis(500));
        InfiniteAutoReadController auto = activity.mainController.findController(InfiniteAutoReadController.class);
        View start = activity.findViewById(R.id.iv_auto_read);
        assertEquals(View.VISIBLE, start.getVisibility());

        // Frames come one frame time apart as the clock moves (Robolectric's default runs a whole animation at once).
        ShadowChoreographer.setPaused(true);
        start.performClick();
        // The preference is set on the tap itself, before any scrolling begins.
        assertTrue(BizPreferenceUtils.isOpenAutoRead(false));
        View speed = activity.findViewById(R.id.btn_auto_read);
        assertEquals(View.VISIBLE, speed.getVisibility());
        // Auto read starts after the tap, so the test waits for it instead of expecting it at
        // once.
        BackendRule.idleWhile(20, Duration.ofMillis(500), () -> !auto.isAutoReading());
        assertTrue(auto.isAutoReading());
        RecyclerView pages = activity.findViewById(R.id.vertical_recycler_view);
        // Short waits let the clock advance frame by frame until the page list has moved.
        BackendRule.idleWhile(20, Duration.ofMillis(100), () -> pages.computeVerticalScrollOffset() == 0);
        assertTrue(pages.computeVerticalScrollOffset() > 0);
        assertTrue(auto.isAutoReading());

        // The close button sits on the speed plane, so the speed button has to be tapped first.
        speed.performClick();
        BackendRule.idle(2, Duration.ofMillis(500));
        activity.findViewById(R.id.btn_close_auto_read).performClick();
        BackendRule.idle(2, Duration.ofMillis(500));
        assertFalse(BizPreferenceUtils.isOpenAutoRead(false));
        assertFalse(auto.isAutoReading());
        assertEquals(View.GONE, speed.getVisibility());
        // The reader is run to the end of its lifecycle so its callbacks do not outlive the test.
        reader.pause().stop().destroy();
    }
}
