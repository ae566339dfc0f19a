package com.cyvetec.comic.ui.view.swithview;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.Paint;

import com.dordero.asia.fareast.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The pull-to-switch view and the drag view it draws with. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class KKSwitchViewTest {

    @Test
    public void theBackgroundColourAndTipGoToTheDragView() {
        KKSwitchView view = new KKSwitchView(RuntimeEnvironment.getApplication());
        view.setBackGround(Color.RED);
        view.setTip("Next chapter");
        KKSwitchDragView drag = (KKSwitchDragView) view.getChildAt(0);
        Paint paint = ReflectionHelpers.getStaticField(KKSwitchDragView.class, "paint");
        String tip = ReflectionHelpers.getField(drag, "tip");
        assertEquals(Color.RED, paint.getColor());
        assertEquals("Next chapter", tip);
    }
}
