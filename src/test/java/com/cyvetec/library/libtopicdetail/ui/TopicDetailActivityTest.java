package com.cyvetec.library.libtopicdetail.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.library.libtopicdetail.R;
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

/** The topic page's info tab shows the loaded topic, however the answer and the tab's view are ordered. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TopicDetailActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theInfoTabShowsTheTopicsDescriptionAndLabels() throws Exception {
        // Topic 301 is the topic the test backend serves with this description and two labels.
        Intent intent = new Intent().putExtra("topicId", 301);
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        // The load answer and the fragment's view can arrive in either order; idling long enough
        // covers both.
        BackendRule.idle(20, Duration.ofSeconds(1));
        // The info tab is the first fragment the activity adds.
        Fragment info = activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("A lighthouse girl guards a town from the sea.",
                ((TextView) info.requireView().findViewById(R.id.mTVDetailDesc)).getText().toString());
        assertEquals(2, ((RecyclerView) info.requireView().findViewById(R.id.mTagRecycler)).getAdapter().getItemCount());
    }
}
