package com.cyvetec.pay.tripartie.entry.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.ShadowMMKV;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The see-through page under the pay dialogs closes when its blank backdrop is tapped. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TranslucentPayActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void tappingTheBackdropClosesThePage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The page is built below from the intent that start issued, so it gets the extras start
        // puts in.
        TranslucentPayActivity.Companion.start(host);
        ActivityController<TranslucentPayActivity> controller =
                Robolectric.buildActivity(TranslucentPayActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        Activity page = controller.get();
        // It is not closing before the tap, so the check after the tap shows the tap closed it.
        assertFalse(page.isFinishing());
        // mainLayout is the blank backdrop around the dialogs.
        page.findViewById(R.id.mainLayout).performClick();
        assertTrue(page.isFinishing());
        // As the system does with a finished page: destroyed, it takes no later test's pay parameters.
        controller.pause().stop().destroy();
    }
}
