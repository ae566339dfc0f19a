package com.cyvetec.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvetec.ad.view.AdVipOpeningGuideView;
import com.cyvetec.ad.view.KdView;
import com.cyvetec.library.libtopicdetail.ui.TopicDetailActivity;
import com.cyvetec.library.ui.view.CommonTabLayout;
import com.cyvetec.pay.member.ui.activity.VipRechargeCenterActivity;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The start: KKMHApp starts, the launcher shows its start screen, hands the intent on, and MainActivity shows its three tabs. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LaunchActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theStartScreenShowsThenMainWithItsTabs() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, new Intent()).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) launch.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(page.getChildAt(0) instanceof ImageView);
        BackendRule.idleWhile(100, Duration.ofSeconds(1), () -> !launch.isFinishing());
        assertTrue(launch.isFinishing());
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        CommonTabLayout tabs = main.getTabLayout();
        assertNotNull(tabs);
        assertEquals(3, tabs.getTabCount());
    }

    @Test
    public void aTopicLinkOpensTheTopicAboveMain() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("cyvetec://topic?id=301"));
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, link).setup().get();
        BackendRule.idleWhile(100, Duration.ofSeconds(1), () -> !launch.isFinishing());
        assertTrue(launch.isFinishing());
        Intent topic = shadowOf(launch).getNextStartedActivity();
        assertNotNull(topic);
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(301, topic.getIntExtra("topicId", 0));
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOpeningAdOfTheBackendShows() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, new Intent()).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) launch.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 100 && page.getChildCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(page.getChildAt(1) instanceof KdView);
        assertFalse(launch.isFinishing());
        // ad 801 leads non-members to membership: its guide shows once the ad's picture is set (which the JVM,
        // decoding no pictures, never reports: the test updates it as KdView's image callback does), and a tap
        // opens the membership page
        AdVipOpeningGuideView guide = page.getChildAt(1).findViewById(R.id.adVipGuideView);
        guide.updateVisibility();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(guide.isShown() && guide.getHeight() > 0);
        guide.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VipRechargeCenterActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
    }
}
