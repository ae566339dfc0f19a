package com.cyvetec.library.base.utils;

import static org.junit.Assert.assertEquals;

import com.cyvetec.library.net.callback.CatchingExceptionCallback;
import com.cyvetec.library.net.callback.NetBaseCallback;
import com.cyvetec.library.net.exception.NetException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Errors the app catches and hands to the error reporter reach the reporter set for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ErrorReporterTest {

    @Test
    public void anErrorThrownByAResponseHandlerReachesTheReporterSet() {
        List<Throwable> reported = new ArrayList<>();
        RuntimeException error = new RuntimeException("handler failed");
        ErrorReporter.getInstance().setReporter((thread, ex) -> reported.add(ex));
        try {
            new CatchingExceptionCallback<String>(new NetBaseCallback<String>() {
                @Override
                public void onSuccessful(String result) {
                    throw error;
                }

                @Override
                public void onFailure(NetException exception) {
                }
            }).onSuccessful("ok");
        } finally {
            ErrorReporter.getInstance().setReporter(null);
        }
        assertEquals(Collections.singletonList(error), reported);
    }
}
