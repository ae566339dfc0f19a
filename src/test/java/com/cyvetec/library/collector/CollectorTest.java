package com.cyvetec.library.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvetec.library.collector.model.CollectInput;
import com.cyvetec.library.collector.model.CollectItem;
import com.cyvetec.library.collector.model.CollectOutput;
import com.cyvetec.library.collector.operation.OperationManagerTest;
import com.cyvetec.library.tracker.TrackContext;
import com.cyvetec.track.horadric.generator.LogIdGenerator;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A tracking event's fields are collected on the collector's thread and each collection advances the log id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CollectorTest {

    @Test
    public void collectsOnItsThreadAndAdvancesTheLogIdOncePerEvent() throws Exception {
        // The collector is a process-wide instance, so state set here outlives this test.
        Collector collector = Collector.Companion.getINSTANCE();
        // LocalDataOperation keeps the key list of the first container it sees, so every test uses the same one.
        collector.init(RuntimeEnvironment.getApplication(), CollectorConfig.Companion.newBuilder(RuntimeEnvironment.getApplication())
                .localDataContainer(OperationManagerTest.LocalData.class).build());
        LogIdGenerator.INSTANCE.init();
        // Read before collecting, so the check below counts only these two events.
        long logId = LogIdGenerator.INSTANCE.getLogId();

        TrackContext page = new TrackContext();
        page.addData("TriggerPage", "HomePage");
        AtomicReference<CollectOutput> result = new AtomicReference<>();
        // Two events, one count per result callback.
        CountDownLatch done = new CountDownLatch(2);
        for (int i = 0; i < 2; i++) {
            CollectInput input = new CollectInput(page);
            input.addData(new CollectItem("TriggerPage", "String"), null);
            collector.startCollect(input, output -> {
                result.set(output);
                done.countDown();
            });
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Both events share the page context, so whichever came last reads "HomePage".
        assertEquals("HomePage", result.get().getString("TriggerPage", null));
        // The completion listeners run before the result callback, on the same thread.
        assertEquals(logId + 2, LogIdGenerator.INSTANCE.getLogId());
        // Without this, collections in later tests would keep advancing the log id.
        collector.removeListener(LogIdGenerator.INSTANCE);
    }
}
