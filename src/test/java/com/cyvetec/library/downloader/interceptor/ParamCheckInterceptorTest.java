package com.cyvetec.library.downloader.interceptor;

import static org.junit.Assert.assertEquals;

import com.cyvetec.library.base.inteceptor.Chain;
import com.cyvetec.library.base.inteceptor.ChainCallback;
import com.cyvetec.library.downloader.facade.KKDownloadRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The first step of the start-download chain: a request without a download address goes no further. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParamCheckInterceptorTest {

    private final List<String> events = new ArrayList<>();

    /**
     * The chain is the check followed by a recorder that proceeds. The events show how far the
     * request got and which callback fired.
     */
    private void start(String url) {
        KKDownloadRequest request = new KKDownloadRequest();
        request.setDownloadUrl(url);
        Chain<KKDownloadRequest> chain = new Chain<>();
        chain.addInterceptor(new ParamCheckInterceptor());
        chain.addInterceptor((c, data) -> {
            events.add("next " + data.getDownloadUrl());
            c.proceed(data);
        });
        chain.start(request, new ChainCallback<KKDownloadRequest>() {
            @Override
            public void onSuccess(KKDownloadRequest data) {
                events.add("success");
            }

            @Override
            public void onFailed(Throwable reason) {
                events.add("failed");
            }
        });
    }

    @Test
    public void anAddressPassesOnToTheNextStep() {
        start("http://localhost/game.apk");
        assertEquals(List.of("next http://localhost/game.apk", "success"), events);
    }

    @Test
    public void aMissingOrEmptyAddressEndsTheChainSilently() {
        // Neither a null nor an empty address reaches the next step. No callback fires either: not
        // success and not failed.
        start(null);
        start("");
        assertEquals(List.of(), events);
    }
}
