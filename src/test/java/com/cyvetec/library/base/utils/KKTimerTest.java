package com.cyvetec.library.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's countdown timer: a first tick after the delay, then one per period; pause keeps the time left. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KKTimerTest {

    private final TestScheduler clock = new TestScheduler();
    private final AtomicInteger ticks = new AtomicInteger();

    @Before
    public void useTestClock() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setSingleSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    private int after(long ms) {
        clock.advanceTimeBy(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return ticks.get();
    }

    @Test
    public void ticksAfterTheDelayThenEachPeriodAndNotWhilePausedOrStopped() {
        KKTimer timer = new KKTimer().setDelayAndPeriod(500, 1000).runOnMain()
                .setEmitter(ticks::incrementAndGet).start();
        assertTrue(timer.isStarted());
        assertEquals(0, after(499));
        assertEquals(1, after(1));
        assertEquals(2, after(1000));
        assertEquals(4, after(2000));

        timer.pause();
        assertFalse(timer.isStarted());
        assertEquals(4, after(5000));
        timer.resume();
        assertEquals(4, after(500));
        assertEquals(6, after(1500));

        timer.stop();
        assertEquals(6, after(5000));
        assertFalse(timer.isStarted());
    }

    @Test
    public void aRestartWaitsTheDelayAgain() {
        KKTimer timer = new KKTimer().setDelayAndPeriod(500, 1000).runOnMain()
                .setEmitter(ticks::incrementAndGet).start();
        assertEquals(1, after(500));
        timer.restart();
        assertEquals(1, after(499));
        assertEquals(2, after(1));
    }

    @Test
    public void withoutAPeriodItTicksOnceAndStops() {
        KKTimer timer = new KKTimer().setDelayAndPeriod(200, 0).runOnMain()
                .setEmitter(ticks::incrementAndGet).start();
        assertEquals(1, after(200));
        assertFalse(timer.isStarted());
        assertEquals(1, after(5000));
    }
}
