package dordero.asia.fareast.tracker.common;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** Event durations: running time only, paused time left out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KKEventTimerTest {

    private static void advance(long ms) {
        ShadowSystemClock.advanceBy(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void pausedTimeIsLeftOutOfTheDuration() {
        KKEventTimer resumed = new KKEventTimer(TimeUnit.SECONDS);
        KKEventTimer paused = new KKEventTimer(TimeUnit.SECONDS);
        advance(1500);
        resumed.setPaused(true);
        paused.setPaused(true);
        advance(10_000);
        resumed.setPaused(false);
        advance(500);
        assertEquals("1.500", paused.formatDuration());
        assertEquals("2.000", resumed.formatDuration());
    }

    @Test
    public void aReadBeforeAPauseDoesNotShortenTheLaterTotal() {
        KKEventTimer timer = new KKEventTimer(TimeUnit.SECONDS);
        advance(1000);
        timer.formatDuration();
        timer.setPaused(true);
        advance(5000);
        timer.setPaused(false);
        advance(2000);
        assertEquals("3.000", timer.formatDuration());
    }

    @Test
    public void unitsScaleTheMilliseconds() {
        KKEventTimer ms = new KKEventTimer(TimeUnit.MILLISECONDS);
        KKEventTimer min = new KKEventTimer(TimeUnit.MINUTES);
        advance(90_000);
        assertEquals("90000.000", ms.formatDuration());
        assertEquals("1.500", min.formatDuration());
    }

    @Test
    public void aDurationOverADayCountsAsZero() {
        KKEventTimer timer = new KKEventTimer(TimeUnit.SECONDS);
        advance(TimeUnit.HOURS.toMillis(25));
        assertEquals("0", timer.formatDuration());
    }
}
