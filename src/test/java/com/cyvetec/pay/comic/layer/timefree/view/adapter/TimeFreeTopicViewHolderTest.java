package com.cyvetec.pay.comic.layer.timefree.view.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvetec.client.library.pay.R;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.ShadowMMKV;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A topic card of the time-free layer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TimeFreeTopicViewHolderTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theTopicCardBindsTheViewsItsFieldsAreAnnotatedWith() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = LayoutInflater.from(activity).inflate(R.layout.item_comic_time_free_topic, null);
        TimeFreeTopicViewHolder holder = new TimeFreeTopicViewHolder(view);
        assertEquals(R.id.topic_image, holder.topicImage.getId());
        assertEquals(R.id.topic_title, holder.topicTitle.getId());
        assertEquals(R.id.top_tips, holder.topTips.getId());
        assertEquals(R.id.bottom_tips, holder.bottomTips.getId());
    }
}
