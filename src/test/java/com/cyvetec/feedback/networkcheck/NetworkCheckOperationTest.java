package com.cyvetec.feedback.networkcheck;

import static org.junit.Assert.assertEquals;

import com.cyvetec.library.base.utils.ILogger;
import com.cyvetec.library.base.utils.LogUtils;
import com.cyvetec.library.common.userfeedback.FeedbackOperationCallback;
import com.cyvetec.library.common.userfeedback.FeedbackOperationResponse;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The feedback's network check: each request for it gets the diagnosis report. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NetworkCheckOperationTest {

    @Test
    public void aCheckAskedForJustAfterTheLastOneReportedStillGetsItsReport() throws Exception {
        List<String> results = new CopyOnWriteArrayList<>();
        AtomicBoolean asked = new AtomicBoolean();
        ILogger logger = LogUtils.INSTANCE.getLogger();
        // The second request comes from another thread once the first check has told its listeners,
        // while the check logs its result (a debug log line).
        LogUtils.INSTANCE.setLogger(new ILogger() {
            @Override
            public void logDebug(String tag, String msg) {
                if (msg.contains("诊断结果") && asked.compareAndSet(false, true)) {
                    Thread second = new Thread(() -> new NetworkCheckOperation().start(callback("second", results)));
                    second.start();
                    try {
                        second.join();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }

            @Override
            public void logInfo(String tag, String msg) {
            }

            @Override
            public void logVerbose(String tag, String msg) {
            }

            @Override
            public void logError(String tag, String msg, Throwable throwable) {
            }

            @Override
            public void logWarn(String tag, String msg, Throwable throwable) {
            }
        });
        LogUtils.enabled = true;
        LogUtils.setMinLevel(1);
        try {
            new NetworkCheckOperation().start(callback("first", results));
            BackendRule.idleWhile(200, Duration.ofMillis(100), () -> results.size() < 2);
        } finally {
            LogUtils.enabled = false;
            LogUtils.INSTANCE.setLogger(logger);
        }
        assertEquals(Arrays.asList("first", "second"), results);
    }

    private static FeedbackOperationCallback callback(String name, List<String> results) {
        return new FeedbackOperationCallback() {
            @Override
            public void onResponse(FeedbackOperationResponse response) {
                results.add(name);
            }

            @Override
            public void onFailure(Throwable t) {
                results.add(name + " failed");
            }
        };
    }
}
