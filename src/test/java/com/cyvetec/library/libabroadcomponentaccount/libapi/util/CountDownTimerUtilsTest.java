package com.cyvetec.library.libabroadcomponentaccount.libapi.util;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvetec.library.base.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The code page's resend countdown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CountDownTimerUtilsTest {

    @Test
    public void startingTheCountdownShowsSixtySecondsAtOnce() {
        Global.init(RuntimeEnvironment.getApplication());
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        TextView retry = new TextView(controller.get());
        CountDownTimerUtils countDown = new CountDownTimerUtils(retry);
        countDown.bindLifecycle(controller.get().getLifecycle());

        countDown.startCountDown();

        assertEquals("Resend in 60s", retry.getText().toString());
        controller.destroy();
    }
}
