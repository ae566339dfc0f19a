package com.cyvetec.library.libtopicdetail.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvetec.library.libtopicdetail.R;
import com.cyvetec.library.libtopicdetail.ui.TopicDetailActivity;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The topic page's share button hands the backend's share text of the topic to the system's share chooser. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ShareUtilTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theShareButtonOffersTheTopicsTitleDescriptionAndLink() throws Exception {
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, new Intent().putExtra("topicId", 301)).setup().get();
        // The share text comes from the loaded detail, so the page must finish loading before the
        // click.
        BackendRule.idle(10, Duration.ofMillis(500));
        activity.findViewById(R.id.mIVShare).performClick();
        BackendRule.idle(5, Duration.ofMillis(200));
        // The share goes through the chooser, which wraps the ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Tide Keeper", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Title, " \n", description, "  \n", then the link. The spacing is part of the expected
        // text, and the link follows the local backend's base URL.
        assertEquals("Tide Keeper \nA lighthouse girl guards a town from the sea.  \n" + server.backend().baseUrl() + "h5/topic/301",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
