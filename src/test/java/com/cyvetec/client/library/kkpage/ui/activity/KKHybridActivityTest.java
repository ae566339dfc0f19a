package com.cyvetec.client.library.kkpage.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.cyvetec.library.webview.model.HybridParam;
import com.cyvetec.main.settings.SettingsActivity;
import com.dordero.asia.fareast.BackendRule;
import com.dordero.asia.fareast.R;
import com.dordero.asia.fareast.ShadowMMKV;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class KKHybridActivityTest {

    @Rule
    public final BackendRule server = new BackendRule();

    @Test
    public void theUserAgreementOpensItsPage() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        BackendRule.idle(10, Duration.ofMillis(500));
        settings.findViewById(R.id.user_agreement).performClick();
        BackendRule.idle(10, Duration.ofMillis(500));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNotNull(next);
        HybridParam p = next.getParcelableExtra("params");
        System.out.println("URL " + p.getUrl() + " fallback " + p.getFallbackUrl());
        org.robolectric.shadows.ShadowLog.stream = System.out;
        try { Object hp = com.cyvetec.library.arch.base.ParamParser.parseParam(next, "params", HybridParam.class); System.out.println("parsed " + hp + " " + ((HybridParam) hp).getUrl()); } catch (Throwable t) { t.printStackTrace(System.out); }
        System.out.println("isWeb " + com.cyvetec.client.library.page.util.WebPageUtils.isWebUrl(p.getUrl()));
        org.robolectric.util.ReflectionHelpers.setField(com.cyvetec.library.base.utils.ErrorReporter.getInstance(), "reporter", (com.cyvetec.library.base.utils.ErrorReporter.IReporter) (t, e) -> e.printStackTrace(System.out));
        ActivityController<KKHybridActivity> c = Robolectric.buildActivity(KKHybridActivity.class, next).setup();
        BackendRule.idle(10, Duration.ofMillis(500));
        System.out.println("finishing " + c.get().isFinishing() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        WebView web = find(c.get().getWindow().getDecorView());
        System.out.println("web " + web + " loaded " + shadowOf(web).getLastLoadedUrl() + " client " + shadowOf(web).getWebViewClient());
        boolean handled = shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kkmhhybrid://set_title?callback=cb&param=" + java.net.URLEncoder.encode("{\"title\":\"Terms\"}", "UTF-8"));
        BackendRule.idle(10, Duration.ofMillis(500));
        System.out.println("handled " + handled + " loaded " + shadowOf(web).getLastLoadedUrl());
        System.out.println("shows Terms " + BackendRule.shows(c.get().getWindow().getDecorView(), "Terms"));
    }

    private static WebView find(android.view.View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) { WebView w = find(((android.view.ViewGroup) v).getChildAt(i)); if (w != null) return w; }
        return null;
    }
}
