package com.cyvetec.library.net.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dordero.asia.fareast.backend.LocalBackend;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The debug interceptor's local (rewrite) and mock modes, and the call logger, in front of the local backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetDebugInterceptorTest {

    private static final String TABS = "v1/ironman/discovery_v2/tab_list";

    private LocalBackend backend;
    private final List<String> log = new ArrayList<>();
    /**
     * Mock rules are keyed by the encoded path with its leading slash.
     */
    private final ConcurrentHashMap<String, NetDebugInfo> rules = new ConcurrentHashMap<>();
    /**
     * Rewrites are keyed by the full URL without its query.
     */
    private final ConcurrentHashMap<String, String> rewrites = new ConcurrentHashMap<>();
    /**
     * The config reads enabled and mode on every call, so a test can change them between requests.
     */
    private boolean enabled = true;
    private int mode;
    private OkHttpClient client;

    @Before
    public void setUp() throws IOException {
        backend = LocalBackend.start();
        INetLoggerConfig logger = new INetLoggerConfig() {
            @Override
            public Level getLevel() {
                return Level.BODY;
            }

            @Override
            public com.cyvetec.library.net.log.Logger getLogger() {
                return log::add;
            }
        };
        INetDebugConfig config = new INetDebugConfig() {
            @Override
            public boolean isEnabled() {
                return enabled;
            }

            @Override
            public ConcurrentHashMap<String, NetDebugInfo> getDebugInfoCache() {
                return rules;
            }

            @Override
            public ConcurrentHashMap<String, String> getStringCache() {
                return rewrites;
            }

            @Override
            public INetLoggerConfig getLoggerConfig() {
                return logger;
            }

            @Override
            public int getLogLevel() {
                return mode;
            }
        };
        // The debug interceptor runs first, so the logger and the backend see the rewritten
        // request.
        client = new OkHttpClient.Builder()
                .addInterceptor(new NetDebugInterceptor(config))
                .addInterceptor(new HttpLoggingInterceptor(logger))
                .build();
    }

    @After
    public void tearDown() throws IOException {
        backend.close();
    }

    private Response get(String url) throws IOException {
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }

    @Test
    public void localModeSendsAListedAddressToItsReplacementWhateverTheQuery() throws IOException {
        // The log level doubles as the mode: 1 rewrites listed addresses, and 2 (below) answers
        // from mock rules.
        mode = 1;
        rewrites.put(backend.baseUrl() + "v1/old/tabs", backend.baseUrl() + TABS);
        // The query is not part of the match: the listed URL has none and still matches, and the
        // request reaches the replacement path.
        try (Response r = get(backend.baseUrl() + "v1/old/tabs?gender=1")) {
            assertEquals(200, r.code());
            assertEquals("/" + TABS, r.request().url().encodedPath());
        }
        // An unlisted address passes unchanged, and the backend knows no such path.
        try (Response r = get(backend.baseUrl() + "v1/other")) {
            assertEquals(404, r.code());
        }
        // Disabled, even a listed address goes out unchanged.
        enabled = false;
        try (Response r = get(backend.baseUrl() + "v1/old/tabs")) {
            assertEquals(404, r.code());
        }
        // All three calls reached the backend; the rewrite only changes where they go.
        assertEquals(3, backend.requestCount());
    }

    @Test
    public void mockModeAnswersAMatchingRequestItselfAndPassesOthersOn() throws IOException {
        mode = 2;
        rules.put("/" + TABS, new Gson().fromJson("{\"isOpen\":true,\"type\":2,\"filter\":{\"host\":\"127.0.0.1\","
                + "\"parameter\":{\"tab\":\"1\"}},\"response\":{\"msg\":\"mocked\"}}", NetDebugInfo.class));
        rules.put("/v1/closed", new Gson().fromJson("{\"isOpen\":false,\"response\":{\"msg\":\"x\"}}", NetDebugInfo.class));
        rules.put("/v1/form", new Gson().fromJson("{\"isOpen\":true,\"filter\":{\"parameter\":{\"id\":\"7\"}},"
                + "\"response\":{\"msg\":\"form\"}}", NetDebugInfo.class));

        try (Response r = get(backend.baseUrl() + TABS + "?tab=1")) {
            assertEquals("{\"msg\":\"mocked\"}", r.body().string());
        }
        // The matching request is answered with the rule's response and never reaches the backend.
        assertEquals(0, backend.requestCount());

        // A differing parameter value passes the request on to the real endpoint.
        try (Response r = get(backend.baseUrl() + TABS + "?tab=2")) {
            assertEquals(200, r.code());
            assertTrue(r.body().string().contains("\"code\""));
        }
        // A closed rule (isOpen false) is ignored.
        try (Response r = get(backend.baseUrl() + "v1/closed")) {
            assertEquals(404, r.code());
        }
        String formUrl = backend.baseUrl() + "v1/form";
        // Form fields are matched like query parameters, and the extra "page" field does not stop
        // the match.
        try (Response r = client.newCall(new Request.Builder().url(formUrl)
                .post(new FormBody.Builder().add("id", "7").add("page", "2").build()).build()).execute()) {
            assertEquals("{\"msg\":\"form\"}", r.body().string());
        }
        // Without the "id" field the rule does not match and the request goes on to the backend.
        try (Response r = client.newCall(new Request.Builder().url(formUrl)
                .post(new FormBody.Builder().add("page", "2").build()).build()).execute()) {
            assertEquals(404, r.code());
        }
        // Passed on: tab=2, the closed rule's path and the form without "id".
        assertEquals(3, backend.requestCount());
    }

    @Test
    public void theLoggerWritesRequestResponseAndBodyAndReportsAFailedCall() throws IOException {
        String url = backend.baseUrl() + TABS;
        // At level BODY the first line is the request line and the last is the response body.
        try (Response r = get(url)) {
            String body = r.body().string();
            assertTrue(log.toString(), log.get(0).equals("--> GET " + url));
            assertTrue(log.toString(), log.stream().anyMatch(l -> l.startsWith("<-- 200 ") && l.contains(url)));
            assertEquals(body, log.get(log.size() - 1));
        }
        // With the backend closed the next call fails with an IOException, and the logger's last
        // line still reports the failure.
        backend.close();
        try {
            get(url).close();
            fail("the backend is closed");
        } catch (IOException expected) {
            assertTrue(log.get(log.size() - 1).startsWith("<-- HTTP FAILED: "));
        }
    }
}
