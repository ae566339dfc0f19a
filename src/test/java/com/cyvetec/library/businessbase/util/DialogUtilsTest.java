package com.cyvetec.library.businessbase.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.cyvetec.library.base.Global;
import com.cyvetec.library.ui.R;
import com.dordero.asia.fareast.ShadowMMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The confirm and two-button dialogs show their words and close through their buttons, running what was asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DialogUtilsTest {

    private Activity activity;

    @Before
    public void setUp() {
        Global.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void theConfirmDialogShowsItsMessageAndItsButtonClosesItAndConfirms() {
        boolean[] confirmed = {false};
        DialogUtils.showConfirmDialog(activity, null, "The chapter could not be bought.", () -> confirmed[0] = true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.confirm_content);
        assertEquals("The chapter could not be bought.", content.getText().toString());
        assertEquals("Got it", ((TextView) dialog.findViewById(R.id.confirm_btn)).getText().toString());

        dialog.findViewById(R.id.confirm_btn).performClick();
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theTwoButtonDialogShowsItsTitleAndItsRightButtonRunsItsListener() {
        View[] tapped = {null};
        DialogUtils.showTwoButtonDialog(activity, "Switch?", "Restart the app afterwards.", "Cancel", "Switch", null, v -> tapped[0] = v);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.confirm_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Switch?", title.getText().toString());
        TextView ok = dialog.findViewById(R.id.ok);
        assertEquals("Switch", ok.getText().toString());

        ok.performClick();
        assertEquals(ok, tapped[0]);
        assertFalse(dialog.isShowing());
    }
}
