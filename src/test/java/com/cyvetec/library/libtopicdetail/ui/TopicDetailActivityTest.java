package com.cyvetec.library.libtopicdetail.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.comic.network.NetWorkEnvHelper;
import com.cyvetec.library.libtopicdetail.R;
import com.dordero.asia.fareast.ShadowMMKV;
import com.dordero.asia.fareast.backend.LocalBackend;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The topic page's info tab shows the loaded topic, however the answer and the tab's view are ordered. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TopicDetailActivityTest {

    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
        NetWorkEnvHelper.INSTANCE.applyNetStatus(3);
        NetWorkEnvHelper.INSTANCE.applyMockHost(backend.baseUrl());
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void theInfoTabShowsTheTopicsDescriptionAndLabels() throws Exception {
        Intent intent = new Intent().putExtra("topicId", 301);
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Fragment info = activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("A lighthouse girl guards a town from the sea.",
                ((TextView) info.requireView().findViewById(R.id.mTVDetailDesc)).getText().toString());
        assertEquals(2, ((RecyclerView) info.requireView().findViewById(R.id.mTagRecycler)).getAdapter().getItemCount());
    }
}
