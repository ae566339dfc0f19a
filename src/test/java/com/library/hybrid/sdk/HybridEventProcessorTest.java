package com.library.hybrid.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvetec.android.arouter.launcher.ARouter;
import com.cyvetec.android.arouter.launcher.ARouterConfig;
import com.cyvetec.comic.hybrid.protocol.kkhmhybrid.handler.ShowTipsHandler;
import com.cyvetec.library.base.Global;
import com.cyvetec.library.webview.biz.protocol.HybridEventProcessorWrapper;
import com.cyvetec.utils.FileUtil;
import com.dordero.asia.fareast.ShadowMMKV;
import com.library.hybrid.sdk.webview.internal.chrome.ChromeWebView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** A web page's kkmhhybrid: call through the JS bridge to its registered handler, and the answers it gets back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class HybridEventProcessorTest {

    private static final String PAGE = "https://h5.example.com/event";

    private final List<String> sent = new ArrayList<>();
    private final IJsBridge bridge = sent::add;
    private HybridEventProcessor processor;

    @Before
    public void open() {
        Global.init(RuntimeEnvironment.getApplication());
        processor = new HybridEventProcessor();
        processor.registerEvent("showTips", ShowTipsHandler.class);
        processor.start();
    }

    /** Sends the page's call and waits for the one answer the bridge loads back into the page. */
    private String call(String event, String param) throws Exception {
        String url = "kkmhhybrid://" + event + "?callback=cb" + (param == null ? "" : "&param=" + URLEncoder.encode(param, "UTF-8"));
        assertTrue(processor.handleHybridUrl(PAGE, url, bridge));
        for (int i = 0; i < 300 && sent.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, sent.size());
        assertTrue(sent.get(0), sent.get(0).startsWith("javascript:cb('"));
        return sent.remove(0);
    }

    @Test
    public void aPageCallReachesItsHandlerAndGetsItsAnswer() throws Exception {
        String answer = call("showTips", "{\"style\":2}");
        assertTrue(answer, answer.contains("\"code\":200"));
        assertTrue(answer, answer.contains("\"status\":1"));
    }

    @Test
    public void badCallsAreAnsweredWithTheirProtocolError() throws Exception {
        assertTrue(call("showTips", "{\"style\":3}").contains("\"code\":400"));
        assertTrue(call("showTips", "{style").contains("\"code\":400"));
        assertTrue(call("noSuchEvent", null).contains("\"code\":404"));
    }

    @Test
    public void otherSchemesAreLeftToTheWebViewAndAShutDownPageIsNotServed() throws Exception {
        assertFalse(processor.handleHybridUrl(PAGE, "https://h5.example.com/next", bridge));
        processor.shutdown();
        assertTrue(processor.handleHybridUrl(PAGE, "kkmhhybrid://showTips?callback=cb&param=%7B%22style%22%3A2%7D", bridge));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sent.isEmpty());
    }

    @Test
    public void aShownPageHearsItIsVisibleAndHiddenOnceItsScreenPauses() throws Exception {
        FileUtil.init(RuntimeEnvironment.getApplication(), "CyveTec");
        ARouter.getInstance().init(new ARouterConfig(RuntimeEnvironment.getApplication()));
        HybridEventProcessorWrapper events = new HybridEventProcessorWrapper();
        ChromeWebView page = new ChromeWebView(RuntimeEnvironment.getApplication(), null);
        ShadowWebView web = shadowOf(page.getWebView());
        page.loadUrl(PAGE);
        events.onCreate();
        events.onStart();
        events.onResume();
        assertTrue(events.handle(page, "kkmhhybrid://visibility_status?callback=cb"));
        for (int i = 0; i < 300 && !web.getLastLoadedUrl().startsWith("javascript:"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("\"webview_visible\":1"));
        events.onPause();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().contains("\"webview_visible\":0"));
    }
}
