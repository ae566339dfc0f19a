package com.minotia.localpic;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.ShadowMMKV;
import com.minotia.localpic.chartstory_pic.PictureSelectorForChartStoryActivity;
import com.minotia.localpic.long_pic.PictureSelectorForLongPicLocalActivity;
import com.minotia.localvideo.struct_video.VideoSelectorForStructActivity;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** A picker opened without its request closes, as the default picker does, rather than crashing. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PickerWithoutParamsTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void aPickerOpenedWithoutItsRequestCloses() {
        for (Class<? extends Activity> picker : Arrays.asList(PictureSelectorForChartStoryActivity.class,
                PictureSelectorForLongPicLocalActivity.class, VideoSelectorForStructActivity.class)) {
            Activity activity = Robolectric.buildActivity(picker, new Intent()).setup().get();
            assertTrue(picker.getSimpleName(), activity.isFinishing());
        }
    }
}
