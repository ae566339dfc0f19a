package com.cyvetec.comic.danmaku;

import static org.junit.Assert.assertTrue;

import com.cyvetec.comic.danmaku.dispatcher.DanmakuDispatcher;
import com.cyvetec.comic.danmaku.dispatcher.IStatusChangeEvent;
import com.cyvetec.comic.danmaku.status.PlayStatus;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The dispatcher's thread tells its status events when playback is not running, whether or not logging is on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DanmakuDispatcherTest {

    @Test
    public void aPausedPlayerTellsItsStatusEventsWithLoggingOff() throws Exception {
        DanmakuLog.setEnabled(false);
        CountDownLatch told = new CountDownLatch(1);
        DanmakuDispatcher dispatcher = new DanmakuDispatcher(() -> PlayStatus.PAUSED);
        dispatcher.addEvent(new IStatusChangeEvent() {
            @Override
            public void onStatusChanged() {
                told.countDown();
            }

            @Override
            public int getEventType() {
                return 1002;
            }

            @Override
            public boolean dispatch() {
                return true;
            }

            @Override
            public long getDelay() {
                return 0;
            }

            @Override
            public void release() {
            }
        });
        dispatcher.start();
        try {
            assertTrue(told.await(5, TimeUnit.SECONDS));
        } finally {
            dispatcher.release();
        }
    }
}
