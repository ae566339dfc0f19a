package com.cyvetec.main.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import com.cyvetec.library.webview.model.HybridParam;
import com.cyvetec.main.MainActivity;
import com.cyvetec.storage.kv.PreferencesStorageUtil;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The rating request: the main page asks for it from the fourth start on; a low rating leads to the feedback page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ScoreDialogActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void onTheFourthStartALowRatingLeadsToTheFeedbackPage() throws Exception {
        // Four counted cold starts meet the "fourth start on" rule.
        for (int i = 0; i < 4; i++) PreferencesStorageUtil.increaseColdStartTime(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        BackendRule.idle(12, Duration.ofMillis(500));
        Intent rating = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other activities may be started before it; they are skipped until the rating request.
        while (rating != null && !rating.getComponent().getClassName().equals(ScoreDialogActivity.class.getName())) {
            rating = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(rating);

        ScoreDialogActivity dialog = Robolectric.buildActivity(ScoreDialogActivity.class, rating).setup().get();
        // Before any rating, the button offers to put the rating off.
        assertEquals(dialog.getString(R.string.score_bt_not_for_the_time_being), dialog.mKKLayoutButton.getText());
        BackendRule.idle(1, Duration.ofMillis(100));
        // A tap on the second of the five stars
        dialog.mStarBarView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, dialog.mStarBarView.getWidth() * 0.3f, 5, 0));
        // With five stars across the width, 0.3 falls in the second fifth, between 0.2 and 0.4.
        assertEquals(2, (int) dialog.mStarBarView.getStarRating());
        // A rating of 2 turns the button into the complaints one.
        assertEquals(dialog.getString(R.string.score_bt_make_complaints_about), dialog.mKKLayoutButton.getText());
        dialog.mKKLayoutButton.performClick();
        HybridParam page = shadowOf(dialog).getNextStartedActivity().getParcelableExtra("params");
        // The URL is the failure message; the feedback page lies under the backend's base URL and
        // carries a query.
        assertTrue(page.getUrl(), page.getUrl().startsWith(server.backend().baseUrl() + "normal/feedback?"));
        // The dialog closes once it hands over to the feedback page.
        assertTrue(dialog.isFinishing());
    }
}
